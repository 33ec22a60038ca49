package com.lorvotor.controls;

/** 
 Represents a filter rule based on a number value
*/
public class FilterNumberRule extends FilterByValueRule__1<Double>
{
	/** 
	 Gets or sets the number rule type.
	*/
	public com.lorvotor.controls.NumberRuleType setRuleType(NumberRuleType value)
	{
		this._ruleType = value;
		return value;
	}

	private com.lorvotor.controls.NumberRuleType _ruleType;
	public NumberRuleType getRuleType()
	{
		return this._ruleType;
	}

	/** 
	 Gets or sets the numeric value.
	*/
	public double setValue(double value)
	{
		// A primitive double, so it defaults to 0 and is never null. The percent and average flags
		// default to false.
		this._value = value;
		return value;
	}

	private double _value;
	public double getValue()
	{
		return this._value;
	}

	/** 
	 Gets or sets the flag that indicates whether the value is in percents or not.
	*/
	public boolean setUsePercent(boolean value)
	{
		this._usePercent = value;
		return value;
	}

	private boolean _usePercent;
	public boolean getUsePercent()
	{
		return this._usePercent;
	}

	public boolean setUseAverage(boolean value)
	{
		this._useAverage = value;
		return value;
	}

	private boolean _useAverage;
	public boolean getUseAverage()
	{
		return this._useAverage;
	}

	/** 
	 Constructor
	*/
	public FilterNumberRule()
	{
		// Values map string keys to Double, and the rule type starts as NONE rather than null.
		super(new TypeInfo(Double.class));
		this.setRuleType(NumberRuleType.NONE);
	}
}
