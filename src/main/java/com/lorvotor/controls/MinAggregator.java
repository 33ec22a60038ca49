/*
 * Tracks the smallest number added so far, for numeric aggregation. Null inputs are ignored, and
 * the value stays null until a non-null number arrives.
 */
package com.lorvotor.controls;

/** @hidden */
public class MinAggregator implements INumericAggregator
{
	
	@Override
	public TypeInfo getTypeInfo()
	{
	    TypeInfo baseType0 = new TypeInfo(IAggregator__1.class, new TypeInfo[] {new TypeInfo(Number.class, new TypeInfo[0])});
	    TypeInfo ret = new TypeInfo(com.lorvotor.controls.MinAggregator.class);
	    ret.baseTypeInfos = new TypeInfo[1];
	    ret.baseTypeInfos[0] = baseType0;
	    ret.typeParameters = new TypeInfo[0];
	    return ret;
	}
	
	private Number _value;
	private Number setValue(Number value)
	{
	    _value = value;
	    return value;
	}
	@Override
	public Number getValue()
	{
	    return _value;
	}
	
	@Override
	public void add(Number value)
	{
	    // Replaces the value only when the new one is strictly smaller. Adding 5, null, 3, 7 and 3
	    // leaves 3, and it is the first 3 that set it.
	    if (NullUtil.nullableNotEquals(value,null) && (NullUtil.nullableEquals(getValue(),null) || NullUtil.nullableLessThan(value,getValue())))
	    {
	        this.setValue(value);
	    }
	}
	
	@Override
	public void addObject(Object value)
	{
	    this.add(TypeHelperObject.toDouble(value));
	}
	
	@Override
	public Object getObjectValue()
	{
	    return this.getValue();
	}
}
