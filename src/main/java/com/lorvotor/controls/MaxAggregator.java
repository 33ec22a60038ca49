/*
 * Keeps the largest number added so far, starting from null; addObject converts any object to a
 * double and hands it to add, and getTypeInfo describes the class as an IAggregator__1 of Number.
 */
package com.lorvotor.controls;

public class MaxAggregator implements INumericAggregator
{
	
	
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType = new TypeInfo(IAggregator__1.class, new TypeInfo[]{new TypeInfo(Number.class, new TypeInfo[0])});
		
	    TypeInfo typeInfo = new TypeInfo(MaxAggregator.class); 
	    typeInfo.baseTypeInfos = new TypeInfo[1]; 
	    typeInfo.baseTypeInfos[0] = baseType; 
	    typeInfo.typeParameters = new TypeInfo[]{};
	    return typeInfo;
	   
	}
		
	public MaxAggregator()
	{
	}
	
	private Number _value;
	private Number setValue( Number value)
	{
		_value = value;
		return value;
	}
	public Number getValue()
	{
		return _value;
	}
	/**
	 * A value replaces the current one only when nothing is held yet or it is strictly greater, so
	 * adding 3, 7, 5 leaves 7 and an all-null run leaves null.
	 */
	public void add( Number value)
	{
		// null values are skipped
		if ( NullUtil.nullableNotEquals(value, null) &&
				((NullUtil.nullableEquals(this.getValue(),null)) || (NullUtil.nullableGreaterThan(value, this.getValue()))))
		{
			this.setValue(value);
		}
	}
	public void addObject(Object value)
	{
		Number d = TypeHelperObject.toDouble(value);
		this.add(d);
	}
	public Object getObjectValue()
	{
		return (Object)this.getValue();
	}

}
