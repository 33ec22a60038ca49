package com.lorvotor.controls;

public enum UnaryOperators
{
	/*
	 indicates that the unary operator is plus
	 */
	PLUS(0),
	/*
	 indicates that the unary operator is minus
	 */
	MINUS(1);

	private int _value;

	private UnaryOperators(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * Maps 0 to PLUS and 1 to MINUS. Any other code returns null instead of throwing.
	 */
	public static UnaryOperators valueOf( int value )
	{
		UnaryOperators operation = null;

		switch ( value )
		{
		case 0:
			operation = UnaryOperators.PLUS;
			break;
		case 1:
			operation = UnaryOperators.MINUS;
			break;

		}

		return operation;
	}
}
