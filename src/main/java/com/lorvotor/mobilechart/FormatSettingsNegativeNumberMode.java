/*
 * Chooses how negative numbers are marked, by minus sign or parentheses, under integer codes 0 and
 * 1; valueOf(int) converts a code back and gives null otherwise.
 */
package com.lorvotor.mobilechart;

public enum FormatSettingsNegativeNumberMode {
    MINUS(0),
    PARENS(1);

    public int getValue() {
        return this._value;
    }

    public static FormatSettingsNegativeNumberMode valueOf(int value) {
        switch (value) {
            case 0:
                return MINUS;
            case 1:
                return PARENS;
        }
        return null;
    }


    private FormatSettingsNegativeNumberMode(int value) {
        this._value = value;
    }

    private int _value;
}
