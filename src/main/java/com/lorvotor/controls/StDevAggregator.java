package com.lorvotor.controls;

public class StDevAggregator implements INumericAggregator
{ 
	
	// Overriding method
	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IAggregator__1.class, new TypeInfo[] { new TypeInfo(Number.class, new TypeInfo[0]) });
		TypeInfo ret = new TypeInfo(StDevAggregator.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType0;
		ret.typeParameters = new TypeInfo[0];
		return ret;
	}
	

	// Variance aggregator.
	private VarAggregator variance = new VarAggregator(); 

	// Gets standard deviation aggregator's current value.
	public Number getValue()
	{
		// Standard deviation is the square root of the variance, so a variance of 4.0 gives 2.0.
		// While the variance has no value, the result stays null.
		return NullUtil.nullableNotEquals(variance.getValue(), null) ? Double.valueOf(Math.sqrt(variance.getValue().doubleValue())) : (Number) null;
	}

	// Adds a next value for aggregation.
	public void add(Number value)
	{
		variance.add(value);
	}

	// Non-generic counterpart of Add method.
	public void addObject(Object value)
	{
		this.add(TypeHelperObject.toDouble(value));
	}

	// Non-generic counterpart of Value property.
	public Object getObjectValue()
	{
		return this.getValue();
	}
}
