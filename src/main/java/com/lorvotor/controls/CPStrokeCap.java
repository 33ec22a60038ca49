/*
 * Stroke cap styles with fixed integer codes 0 to 2; valueOf(int) maps a code back and returns
 * null for any code outside that range.
 */
package com.lorvotor.controls;

public enum CPStrokeCap {
    BUTT(0),
    ROUND(1),
    SQUARE(2);

    private int _value;
    private CPStrokeCap(int value) {
        this._value = value;
    }

    public int getValue() {
        return _value;
    }

    public static CPStrokeCap valueOf(int value) {
        switch (value) {
            case 0:
                return BUTT;
            case 1:
                return ROUND;
            case 2:
                return SQUARE;
            default:
                return null;
        }
    }
}
