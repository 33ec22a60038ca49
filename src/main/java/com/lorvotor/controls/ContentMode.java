/*
 * Three content modes with fixed int codes 0 to 2; valueOf(int) converts a code back to its
 * constant and returns null for anything else.
 */
package com.lorvotor.controls;

public enum ContentMode
{
    ASPECT_FIT(0),
    ASPECT_FILL(1),
    FULL_SIZE(2);

    private int _value;
    ContentMode(int value)
    {
        this._value = value;
    }

    public int getValue()
    {
        return _value;
    }

    public static ContentMode valueOf(int value)
    {
        switch (value)
        {
            case 0:
                return ASPECT_FIT;
            case 1:
                return ASPECT_FILL;
            case 2:
                return FULL_SIZE;
        }

        return null;
    }
}
