package com.lorvotor.mobilechart;

/**
 * An enumerated type that defines how to collect the "Others" slice.
 */
public enum OthersThresholdType {
    /**
     * Slices with values below the OthersCategoryThreshold value will be grouped into one Other slice.
     */
    VALUE (0),
    /**
     * Slices with values below the specified percent of the total will be grouped into one Other slice.
     */
    PERCENT (1);
    private int _value;

    private OthersThresholdType(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }

    /**
     * Maps an integer from getValue back to its constant. Any value other than 0 or 1 returns null
     * instead of throwing.
     */
    public static OthersThresholdType valueOf(int value) {
        switch (value) {
        case 0:
            return VALUE;
        case 1:
            return PERCENT;
        default:
            return null;  
        }
    }
}
