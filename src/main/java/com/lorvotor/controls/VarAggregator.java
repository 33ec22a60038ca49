package com.lorvotor.controls;

/**
 * Aggregator for calculating variance.
 */
public class VarAggregator  implements INumericAggregator
{
	private CountNotNullAggregator countAggregator;
	private AvgAggregator avgAggregator;
	private SumAggregator sumAggregator;

	/** 
	 * Initializes a new instance of VarAggregator.
	 */
	public VarAggregator()
	{
		countAggregator = new CountNotNullAggregator();
		avgAggregator = new AvgAggregator();
		sumAggregator = new SumAggregator();
	}
	
	@Override
	public TypeInfo getTypeInfo()
	{
	    // Describes one base type, IAggregator__1 parameterized by Number, and declares no type
	    // parameters of its own.
	    TypeInfo baseType0 = new TypeInfo(IAggregator__1.class, new TypeInfo[] { new TypeInfo(Number.class, new TypeInfo[0]) });
	
	    TypeInfo ret = new TypeInfo(VarAggregator.class);
	    ret.baseTypeInfos = new TypeInfo[1];
	    ret.baseTypeInfos[0] = baseType0;
	
	    ret.typeParameters = new TypeInfo[0];
	    return ret;
	}

	/** 
	 * Returns the variance of this instance.
	 */
	@Override
	public Number getValue()
	{
		// Divides the sum of squares by the count, then subtracts the squared average. For inputs
		// 2 and 4 this gives (4+16)/2 - 3*3 = 1. When the count check fails, the result is null
		// instead.
		return NullUtil.nullableGreaterThan(countAggregator.getValue(), 0) ? NullUtil.nullableSubtract(NullUtil.nullableDivide(sumAggregator.getValue(),countAggregator.getValue()),NullUtil.nullableMultiply(avgAggregator.getValue(),avgAggregator.getValue())) : null;
	}

	/** 
	 * Feeds one value to the aggregator.
	 * @param value The value to feed to the aggregator.
	 */
	@Override
	public void add(Number value)
	{
		this.countAggregator.add(value);
		this.avgAggregator.add(value);
		// Only non-null values are squared and added to the sum, so a null input never reaches the
		// multiplication.
		if (NullUtil.nullableNotEquals(value,null))
		{
			this.sumAggregator.add(NullUtil.nullableMultiply(value,value));
		}
	}
	
	@Override
	public void addObject(Object value)
	{
		add(TypeHelperObject.toDouble(value));	
	}
	
	@Override
	public Object getObjectValue()
	{
		return getValue();
	}
}
