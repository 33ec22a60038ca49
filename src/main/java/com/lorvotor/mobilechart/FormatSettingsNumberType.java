/*
 * Chooses whether a value is formatted as a plain number, a percent or a currency, under codes 0
 * to 2; valueOf(int) converts back and returns null for other codes.
 */
package com.lorvotor.mobilechart;

public enum FormatSettingsNumberType {
    NUMBER(0),
    PERCENT(1),
    CURRENCY(2);

    public int getValue() {
        return this._value;
    }

    public static FormatSettingsNumberType valueOf(int value) {
        switch (value) {
            case 0:
                return NUMBER;
            case 1:
                return PERCENT;
            case 2:
                return CURRENCY;
        }
        return null;
    }


    private FormatSettingsNumberType(int value) {
        this._value = value;
    }

    private int _value;
}
