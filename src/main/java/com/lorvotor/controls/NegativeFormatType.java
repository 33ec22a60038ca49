package com.lorvotor.controls;

public enum NegativeFormatType {
    /**
	 * No negative symbol will be used.
	 */
	EMPTY(0),
    /**
	 * A minus symbol will be used before the value.
	 */
	MINUS_SIGN(1),
    /**
	 * The value will be added in parentheses.
	 */
	PARENTHESIS(2);

    /**
     * Holds the numeric code 0 to 2 that valueOf maps back.
     */
    private int _value;

    NegativeFormatType(int Value)
    {
        _value = Value;
    }

    public int getValue()
    {
        return _value;
    }

    /**
     * Maps a stored code back to a constant. Anything outside 0 to 2 returns null instead of
     * throwing. This overloads, not replaces, Enum.valueOf(String).
     */
    public static NegativeFormatType valueOf(int value)
    {
        switch (value)
        {
            case 0:
                return EMPTY;

            case 1:
                return MINUS_SIGN;

            case 2:
                return PARENTHESIS;

            default:
                return null;
        }
    }
}
