/*
 * Lists the styles for showing an exploded slice, each with a fixed integer code; getValue returns
 * the code and valueOf(int) maps it back, giving null for any code other than 0, 1 or 2.
 */
package com.lorvotor.mobilechart;

public enum ExplodedDisplayStyle {
    AWAY_FROM_CENTER(0),
    EXTENDED_RADIUS(1),
    HIGHLIGHTED_EDGE(2);

    public int getValue() {
        return this._value;
    }

    public static ExplodedDisplayStyle valueOf(int value) {
        switch (value) {
            case 0:
                return AWAY_FROM_CENTER;
            case 1:
                return EXTENDED_RADIUS;
            case 2:
                return HIGHLIGHTED_EDGE;
        }
        return null;
    }


    private ExplodedDisplayStyle(int value) {
        this._value = value;
    }

    private int _value;
}
