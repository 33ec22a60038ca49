/*
 * Stroke join styles with fixed integer codes 0 to 2; valueOf(int) maps a code back and returns
 * null for any code outside that range.
 */
package com.lorvotor.controls;

public enum CPStrokeJoin {
    BEVEL(0),
    ROUND(1),
    MITER(2);

    private int _value;
    private CPStrokeJoin(int value) {
        this._value = value;
    }

    public int getValue() {
        return _value;
    }

    public static CPStrokeJoin valueOf(int value) {
        switch (value) {
            case 0:
                return BEVEL;
            case 1:
                return ROUND;
            case 2:
                return MITER;
            default:
                return null;
        }
    }
}
