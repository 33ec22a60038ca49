/*
 * Maps keyboard modifier keys to bit values, with WINDOWS and APPLE sharing the value 8.
 */
package com.lorvotor.controls;

enum ModifierKeys
{
    NONE(0),
    ALT(1),
    CONTROL(2),
    SHIFT(4),
    WINDOWS(8),
    APPLE(8);
    
    private int _value;
    
    ModifierKeys(int value)
    {
        _value = value;
    }
    
    public int getValue()
    {
        return _value;
    }

    /**
     * Matches single values only. The value 8 gives WINDOWS, never APPLE, and a combined value
     * such as 3, or any unlisted number, gives null.
     */
    public static ModifierKeys valueOf(int value)
    {
        ModifierKeys enumValue = null;
        
        switch (value)
        {
            case 0: enumValue = ModifierKeys.NONE; break;
            case 1: enumValue = ModifierKeys.ALT; break;
            case 2: enumValue = ModifierKeys.CONTROL; break;
            case 4: enumValue = ModifierKeys.SHIFT; break;
            case 8: enumValue = ModifierKeys.WINDOWS; break;
        }
        
        return enumValue;
    }
}
