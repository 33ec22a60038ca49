/*
 * Names the two financial item kinds under integer codes 0 and 1; valueOf(int) maps a code back
 * and returns null for any other number.
 */
package com.lorvotor.mobilechart;

public enum FinancialDataItemType {
    OHLC(0),
    CANDLESTICK(1);

    public int getValue() {
        return this._value;
    }

    public static FinancialDataItemType valueOf(int value) {
        switch (value) {
            case 0:
                return OHLC;
            case 1:
                return CANDLESTICK;
        }
        return null;
    }


    private FinancialDataItemType(int value) {
        this._value = value;
    }

    private int _value;
}
