/*
 * Chooses where funnel labels go: none, inside, or outside on the left or right with leader lines.
 * Each choice has integer code 0 to 3, and valueOf(int) returns null for others.
 */
package com.lorvotor.mobilechart;

public enum FunnelChartLabelLocation {
    NO_LABELS(0),
    INSIDE(1),
    OUTSIDE_LEFT(2),
    OUTSIDE_RIGHT(3);

    public int getValue() {
        return this._value;
    }

    public static FunnelChartLabelLocation valueOf(int value) {
        switch (value) {
            case 0:
                return NO_LABELS;
            case 1:
                return INSIDE;
            case 2:
                return OUTSIDE_LEFT;
            case 3:
                return OUTSIDE_RIGHT;
        }
        return null;
    }


    private FunnelChartLabelLocation(int value) {
        this._value = value;
    }

    private int _value;
}
