/*
 * Gives each binary operator of an expression (comparisons, arithmetic, concatenation and power) a
 * fixed integer code from 0 to 12, in declaration order. valueOf turns a code back into its
 * constant.
 */
package com.lorvotor.controls;

public enum BinaryOperators
{
	EQUAL(0),
	NOT_EQUAL(1),
	LESS_THAN(2),
	GREATER_THAN(3),
	LESS_THAN_OR_EQUAL(4),
	GREATER_THAN_OR_EQUAL(5),
	ADD(6),
	SUBTRACT(7),
	CONCAT(8),
	MULTIPLY(9),
	DIVIDE(10),
	MODULUS(11),
	POWER(12);

	BinaryOperators(int value)
	{
		_value = value;
	}

	private int _value;

	public int getValue()
	{
		return _value;
	}

	/**
	 * Adds a lookup by numeric code next to the built-in valueOf(String). Each case must match the
	 * code passed to that constant's constructor.
	 */
	public static BinaryOperators valueOf(int value)
	{
		switch (value)
		{
		    case 0:
			return BinaryOperators.EQUAL;
		    case 1:
			return BinaryOperators.NOT_EQUAL;
		    case 2:
			return BinaryOperators.LESS_THAN;
		    case 3:
			return BinaryOperators.GREATER_THAN;
		    case 4:
			return BinaryOperators.LESS_THAN_OR_EQUAL;
		    case 5:
			return BinaryOperators.GREATER_THAN_OR_EQUAL;
		    case 6:
			return BinaryOperators.ADD;
		    case 7:
			return BinaryOperators.SUBTRACT;
		    case 8:
			return BinaryOperators.CONCAT;
		    case 9:
			return BinaryOperators.MULTIPLY;
		    case 10:
			return BinaryOperators.DIVIDE;
		    case 11:
			return BinaryOperators.MODULUS;
		    case 12:
			return BinaryOperators.POWER;
		    // Any code outside 0 to 12, including a negative one, gives null rather than an
		    // exception, so callers must check the result.
		    default:
			return null;
		}
	}

	
}
