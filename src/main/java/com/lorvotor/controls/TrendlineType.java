/*
 * Maps each trendline or moving-average choice to a fixed integer code from 0 to 13 and back.
 * getValue gives the code a constant was built with, and the static valueOf(int) turns a stored
 * code back into its constant through a switch that repeats those same codes, so the constructor
 * arguments and the cases must be kept in step.
 */
package com.lorvotor.controls;

public enum TrendlineType {
    NONE(0),
    LINEAR_FIT(1),
    QUADRATIC_FIT(2),
    CUBIC_FIT(3),
    QUARTIC_FIT(4),
    QUINTIC_FIT(5),
    LOGARITHMIC_FIT(6),
    EXPONENTIAL_FIT(7),
    POWER_LAW_FIT(8),
    SIMPLE_AVERAGE(9),
    EXPONENTIAL_AVERAGE(10),
    MODIFIED_AVERAGE(11),
    CUMULATIVE_AVERAGE(12),
    WEIGHTED_AVERAGE(13);

    /**
     * Set once by the constructor; valueOf(int) reads this code, not ordinal(), so reordering the
     * constants does not change the codes already stored.
     */
    private int _value;

    private TrendlineType(int value) {
        this._value = value;
    }

    public int getValue() {
        return this._value;
    }

    /**
     * Overloads the enum's built-in valueOf(String). A code outside 0 to 13 matches no case and
     * gives null, so callers that read stored codes should check for it; a new constant needs its
     * own case here too.
     */
    public static TrendlineType valueOf(int value) {
        TrendlineType operation = null;
        switch(value) {
            case 0:
                operation = TrendlineType.NONE;
                break;
            case 1:
                operation = TrendlineType.LINEAR_FIT;
                break;
            case 2:
                operation = TrendlineType.QUADRATIC_FIT;
                break;
            case 3:
                operation = TrendlineType.CUBIC_FIT;
                break;
            case 4:
                operation = TrendlineType.QUARTIC_FIT;
                break;
            case 5:
                operation = TrendlineType.QUINTIC_FIT;
                break;
            case 6:
                operation = TrendlineType.LOGARITHMIC_FIT;
                break;
            case 7:
                operation = TrendlineType.EXPONENTIAL_FIT;
                break;
            case 8:
                operation = TrendlineType.POWER_LAW_FIT;
                break;
            case 9:
                operation = TrendlineType.SIMPLE_AVERAGE;
                break;
            case 10:
                operation = TrendlineType.EXPONENTIAL_AVERAGE;
                break;
            case 11:
                operation = TrendlineType.MODIFIED_AVERAGE;
                break;
            case 12:
                operation = TrendlineType.CUMULATIVE_AVERAGE;
                break;
            case 13:
                operation = TrendlineType.WEIGHTED_AVERAGE;
        }

        return operation;
    }

}
