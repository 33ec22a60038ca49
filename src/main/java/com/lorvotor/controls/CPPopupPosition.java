/*
 * Placement choices for list and grid popups. Each has a fixed integer code, which getValue
 * exposes and valueOf(int) maps back.
 */
package com.lorvotor.controls;

public enum CPPopupPosition
{
    ABOVE(0),
    BELOW(1),
    LEFT(2),
    RIGHT(3),
    MENU(4),
    AUTO(5);

    private int _value;

    private CPPopupPosition(int value)
    {
        _value = value;
    }

    public int getValue()
    {
        return _value;
    }

    /**
     * Reverse lookup by code. Any value outside 0 to 5 returns null instead of throwing, so
     * callers must check the result.
     */
    public static CPPopupPosition valueOf(int value)
    {
        CPPopupPosition cpPopupPosition = null;

        switch (value)
        {
            case 0:
                cpPopupPosition = ABOVE;
                break;
            case 1:
                cpPopupPosition = BELOW;
                break;
            case 2:
                cpPopupPosition = LEFT;
                break;
            case 3:
                cpPopupPosition = RIGHT;
                break;
            case 4:
                cpPopupPosition = MENU;
                break;
            case 5:
                cpPopupPosition = AUTO;
                break;
            default:
                break;
        }

        return cpPopupPosition;
    }
}
