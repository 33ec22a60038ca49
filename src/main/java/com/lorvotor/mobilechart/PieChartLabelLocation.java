/*
 * Lists the label placements a pie chart supports and gives each one a fixed integer code, with
 * the codes following the declaration order. valueOf(int) maps a code back to its constant and
 * returns null for any code outside 0 to 6.
 */
package com.lorvotor.mobilechart;

public enum PieChartLabelLocation {
    NO_LABELS (0),
    INSIDE (1),
    INSIDE_EDGE (2),
    OUTSIDE_CENTER (3),
    OUTSIDE_CORNER (4),
    OUTSIDE_COLUMN (5),
    OUTSIDE_EDGE (6);
    private int _value;

    private PieChartLabelLocation(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }

    public static PieChartLabelLocation valueOf(int value) {
        switch (value) {
        case 0:
            return NO_LABELS;
        case 1:
            return INSIDE;
        case 2:
            return INSIDE_EDGE;
        case 3:
            return OUTSIDE_CENTER;
        case 4:
            return OUTSIDE_CORNER;
        case 5:
            return OUTSIDE_COLUMN;
        case 6:
            return OUTSIDE_EDGE;
        default:
            return null;  
        }
    }
}
