/*
 * Operators for a pages binding, each paired with a fixed integer code.
 */
package com.lorvotor.controls;

/** 
 * Represents the operator used in a binding. 
 */
public enum PagesBindingOperator
{
	EQUALS(0),
	CONTAINS(1),
	BETWEEN(2);

	private int _value;

	PagesBindingOperator(int value)
	{
		this._value = value;
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * Maps an integer code back to its operator and returns null for any code other than 0, 1 or
	 * 2.
	 */
	public static PagesBindingOperator valueOf(int value)
	{
		PagesBindingOperator operator;
		switch (value)
		{
			case 0:
				operator = EQUALS;
				break;
			case 1:
				operator = CONTAINS;
				break;
			case 2:
				operator = BETWEEN;
				break;
			default:
				operator = null;
				break;
		}
		return operator;
	}
}
