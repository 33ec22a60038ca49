/*
 * Keeps a running numeric total that starts at 0.0 and grows by each non-null value passed to add.
 * addObject first turns any object into a double. getValue reads the total at any time without
 * resetting it.
 */
package com.lorvotor.controls;

public class SumAggregator implements INumericAggregator
{
	// Overriding method
	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IAggregator__1.class, new TypeInfo[] { new TypeInfo(Number.class, new TypeInfo[0]) });
		TypeInfo ret = new TypeInfo(SumAggregator.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType0;
		ret.typeParameters = new TypeInfo[0];
		return ret;
	}

	public SumAggregator()
	{
		// Because the total starts at 0.0 rather than null, an aggregator that received no values,
		// or only nulls, reports 0.0.
		this.setValue(0.0);
	}

	private Number _value;
	private Number setValue(Number value)
	{
		_value = value;
		return value;
	}

	public Number getValue()
	{
		return _value;
	}

	/**
	 * Adds the value.
	 */
	public void add(Number value)
	{
		// Null inputs are skipped rather than making the sum null: adding 2, null and 3 leaves
		// 5.0.
		if (NullUtil.nullableNotEquals(value, null))
		{
			this.setValue(NullUtil.nullableAdd(this.getValue(), value));
		}
	}

	/**
	 * Non-generic add value.
	 */
	public void addObject(Object value)
	{
		this.add(TypeHelperObject.toDouble(value));
	}

	/**
	 * Non-generic Value retrieval.
	 */
	public Object getObjectValue()
	{
		return this.getValue();
	}
}
