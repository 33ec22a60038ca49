/*
 * Selects which crosshair lines are shown, each value paired with a fixed integer code; getValue
 * returns it and valueOf(int) maps 0 to 3 back, returning null for any other number.
 */
package com.lorvotor.mobilechart;

public enum CrosshairsVisibility {
    BOTH(0),
    NONE(1),
    HORIZONTAL(2),
    VERTICAL(3);

    public int getValue() {
        return this._value;
    }

    public static CrosshairsVisibility valueOf(int value) {
        switch (value) {
            case 0:
                return BOTH;
            case 1:
                return NONE;
            case 2:
                return HORIZONTAL;
            case 3:
                return VERTICAL;
        }
        return null;
    }


    private CrosshairsVisibility(int value) {
        this._value = value;
    }

    private int _value;
}
