/*
 * Two-valued mode with a stored int code; valueOf(int) maps 0 and 1 back to constants and returns
 * null for any other code.
 */
package com.lorvotor.controls;

@SuppressWarnings("JavaDoc")
public enum AdvanceMode
{
    TOKEN(0),
    CHARACTER(1);

    private int _value;
    private AdvanceMode(int value) {
        this._value = value;
    }

    public int getValue() {
        return _value;
    }

    public static AdvanceMode valueOf(int value)
    {
        switch (value)
        {
            case 0: return TOKEN;
            case 1: return CHARACTER;
            default: return null;
        }
    }
}
