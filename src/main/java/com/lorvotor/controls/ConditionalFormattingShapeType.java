/*
 * Shape choices for a cell, each with a fixed int code from 0 to 7; valueOf(int) maps a code back
 * to its constant and returns null for any other number.
 */
package com.lorvotor.controls;

/**
 Specifies the shape to draw in a cell.
 */
public enum ConditionalFormattingShapeType
{
    NOT_SET(0),
    NONE(1),
    CIRCLE(2),
    ARROW_UP(3),
    ARROW_RIGHT(4),
    ARROW_DOWN(5),
    ARROW_LEFT(6),
    DASH(7);

    private int _value;
    ConditionalFormattingShapeType(int value)
    {
        this._value = value;
    }

    public int getValue()
    {
        return _value;
    }

    /**
     * NOT_SET (0) and NONE (1) are distinct codes, so an unset shape and an explicit no-shape
     * choice stay apart.
     */
    public static ConditionalFormattingShapeType valueOf(int value)
    {
        switch (value)
        {
            case 0:
                return NOT_SET;
            case 1:
                return NONE;
            case 2:
                return CIRCLE;
            case 3:
                return ARROW_UP;
            case 4:
                return ARROW_RIGHT;
            case 5:
                return ARROW_DOWN;
            case 6:
                return ARROW_LEFT;
            case 7:
                return DASH;
        }

        return null;
    }
}
