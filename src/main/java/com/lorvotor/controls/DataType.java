package com.lorvotor.controls;

/**
 * Data Types.
 */
public enum DataType
{
    /**
     * The any
     */
    ANY(0),
    /**
     * The bool
     */
    BOOL(1),
    /**
     * The string1
     */
    STRING1(2),
    /**
     * The string range
     */
    STRING_RANGE(3),
    /**
     * The string list
     */
    STRING_LIST(4),
    /**
     * The number
     */
    NUMBER(5),
    /**
     * The number range
     */
    NUMBER_RANGE(6),
    /**
     * The number list
     */
    NUMBER_LIST(7),
    /**
     * The date time
     */
    DATE_TIME(8),
    /**
     * The date time range
     */
    DATE_TIME_RANGE(9),
    /**
     * The date time list
     */
    DATE_TIME_LIST(10),
    /**
     * The date
     */
    DATE(11),
    /**
     * The date range
     */
    DATE_RANGE(12),
    /**
     * The date list
     */
    DATE_LIST(13),
    /**
     * The time
     */
    TIME(14),
    /**
     * The time range
     */
    TIME_RANGE(15),
    /**
     * The time list
     */
    TIME_LIST(16);
    /**
     * Codes are explicit rather than taken from ordinal(), so reordering the constants does not
     * change them. A new constant also needs a case in valueOf(int).
     */
    private int _value;
    DataType(int value)
    {
        _value = value;
    }

    public int getValue()
    {
        return _value;
    }

    /**
     * Turns a numeric code back into its constant. This int overload sits beside the implicit
     * valueOf(String).
     */
    public static DataType valueOf(int value)
    {
        DataType type = null;
        switch (value) {
        case 0:
            type = ANY;
            break;
        case 1:
            type = BOOL;
            break;
        case 2:
            type = STRING1;
            break;
        case 3:
            type = STRING_RANGE;
            break;
        case 4:
            type = STRING_LIST;
            break;
        case 5:
            type = NUMBER;
            break;
        case 6:
            type = NUMBER_RANGE;
            break;
        case 7:
            type = NUMBER_LIST;
            break;
        case 8:
            type = DATE_TIME;
            break;
        case 9:
            type = DATE_TIME_RANGE;
            break;
        case 10:
            type = DATE_TIME_LIST;
            break;
        case 11:
            type = DATE;
            break;
        case 12:
            type = DATE_RANGE;
            break;
        case 13:
            type = DATE_LIST;
            break;
        case 14:
            type = TIME;
            break;
        case 15:
            type = TIME_RANGE;
            break;
        case 16:
            type = TIME_LIST;
            break;
        }

        // Stays null for any code outside 0 to 16, so callers must check the result rather than
        // expect an exception.
        return type;
    }
}
