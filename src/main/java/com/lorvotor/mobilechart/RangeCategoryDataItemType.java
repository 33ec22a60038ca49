/*
 * Two range series kinds with codes 0 and 1. valueOf(int) maps a code back to its constant and
 * returns null otherwise.
 */
package com.lorvotor.mobilechart;

public enum RangeCategoryDataItemType {
    RANGE_COLUMN(0),
    RANGE_AREA(1);

    private int _value;

    RangeCategoryDataItemType(int value) {
        _value = value;
    }

    public int getValue()
    {
        return _value;
    }

    public static RangeCategoryDataItemType valueOf(int value)
    {
        switch (value)
        {
            case 0:
                return RangeCategoryDataItemType.RANGE_COLUMN;
            case 1:
                return RangeCategoryDataItemType.RANGE_AREA;
        }

        return null;
    }
}
