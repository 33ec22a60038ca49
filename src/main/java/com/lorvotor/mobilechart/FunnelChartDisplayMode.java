/*
 * Lists the ways funnel slice heights and side slopes are set, from the data or uniform, under
 * integer codes 0 to 3; valueOf(int) maps a code back and returns null for any other.
 */
package com.lorvotor.mobilechart;

public enum FunnelChartDisplayMode {
    DYNAMIC_HEIGHT_AND_SLOPE(0),
    UNIFORM_HEIGHT(1),
    UNIFORM_SLOPE(2),
    UNIFORM_HEIGHT_AND_SLOPE(3);

    public int getValue() {
        return this._value;
    }

    public static FunnelChartDisplayMode valueOf(int value) {
        switch (value) {
            case 0:
                return DYNAMIC_HEIGHT_AND_SLOPE;
            case 1:
                return UNIFORM_HEIGHT;
            case 2:
                return UNIFORM_SLOPE;
            case 3:
                return UNIFORM_HEIGHT_AND_SLOPE;
        }
        return null;
    }


    private FunnelChartDisplayMode(int value) {
        this._value = value;
    }

    private int _value;
}
