/*
 * Enumerates the kinds of Xmla element a filter can target, each paired with an integer code from
 * 0 to 4 that getValue returns and valueOf(int) reverses.
 */
package com.lorvotor.controls;

public enum XmlaElementType
{
    /**
     * Dimension
     */
    DIMENSION(0),
    /**
     * Level
     */
    LEVEL(1),
    /**
     * Hierarchy
     */
    HIERARCHY(2),
    /**
     * Member
     */
    MEMBER(3),
    /**
     * Set
     */
    SET(4);
    private int _value;
    private XmlaElementType(int val)
    {
        _value = val;
    }
    public int getValue()
    {
        return _value;
    }
    /**
     * Inverse of getValue: for example, 3 maps to MEMBER, while any code outside 0 to 4, such as
     * -1 or 5, yields null instead of throwing.
     */
    public static XmlaElementType valueOf(int val)
    {
        switch (val)
        {
            case 0:
                return XmlaElementType.DIMENSION;
            case 1:
                return XmlaElementType.LEVEL;
            case 2:
                return XmlaElementType.HIERARCHY;
            case 3:
                return XmlaElementType.MEMBER;
            case 4:
                return XmlaElementType.SET;
        }
        return null;
    }
}
