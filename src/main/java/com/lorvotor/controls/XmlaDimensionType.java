/*
 * Enumerates the two dimension kinds, each paired with an integer code that getValue returns and
 * valueOf(int) maps back to the constant.
 */
package com.lorvotor.controls;

public enum XmlaDimensionType
{
    /**
     * Regular dimension
     */
    REGULAR(0),
    /**
     * Date dimension
     */
    DATE(1);
    private int _value;
    private XmlaDimensionType(int val)
    {
        _value = val;
    }
    public int getValue()
    {
        return _value;
    }
    /**
     * Codes other than 0 and 1 give null rather than an exception.
     */
    public static XmlaDimensionType valueOf(int val)
    {
        switch (val)
        {
            case 0:
                return XmlaDimensionType.REGULAR;
            case 1:
                return XmlaDimensionType.DATE;
        }
        return null;
    }
}
