/*
 * Lists the highlight styles with fixed integer codes 0 to 4, so they can be stored or passed as
 * ints.
 */
package com.lorvotor.controls;

public enum CPInteractionViewMode
{
    HIGHLIGHT(0),
    CIRCLE(1),
    MATERIAL(2),
    CUSTOM(3),
    NONE(4);

    private int _value;
    private CPInteractionViewMode(int Value) {
        this._value = Value;
    }

    public int getValue() {
        return _value;
    }

    /**
     * Maps a code back to its constant and returns null for any code outside 0 to 4.
     */
    public static CPInteractionViewMode valueOf(int value) {
        CPInteractionViewMode ret = null;
        switch (value) {
            case 0:
                ret = HIGHLIGHT;
                break;
            case 1:
                ret = CIRCLE;
                break;
            case 2:
                ret = MATERIAL;
                break;
            case 3:
                ret = CUSTOM;
                break;
            case 4:
                ret = NONE;
                break;
        }
        return ret;
    }
}
