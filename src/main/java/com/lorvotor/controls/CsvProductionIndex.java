/*
 * Names the CSV grammar's productions by their table index, from 0 to 14, so that CsvDataProvider
 * can switch on a reduction's index. Each constant stores its index for getValue, and the static
 * valueOf(int) maps an index back. The two must agree, so adding or renumbering a production means
 * updating both the constructor argument and the switch.
 */
package com.lorvotor.controls;

public enum CsvProductionIndex {

    CSV_FILE(0),
    CSV_HEADER(1),
    CSV_RECORD(2),
    ONE_OR_MORE_HEADERS(3),
    ZERO_OR_MORE_HEADERS(4),
    HEADER_SEPARATOR(5),
    ONE_OR_MORE_RECORDS(6),
    ZERO_OR_MORE_RECORDS(7),
    RECORD_SEPARATOR(8),
    ONE_OR_MORE_VALUES(9),
    ZERO_OR_MORE_VALUES(10),
    VALUE_SEPARATOR(11),
    NULL_VALUE(12),
    QUOTED_VALUE(13),
    UNQUOTED_VALUE(14);

    private int _value;

    CsvProductionIndex(int value) {
        this._value = value;
    }

    /**
     * Overloads the enum's built-in valueOf(String); an index outside 0 to 14 returns null rather
     * than throwing, so valueOf(15) is null.
     */
    public static CsvProductionIndex valueOf(int value) {
        CsvProductionIndex ret = null;
        switch (value){
            case 0:
                ret = CsvProductionIndex.CSV_FILE;
                break;
            case 1:
                ret = CsvProductionIndex.CSV_HEADER;
                break;
            case 2:
                ret = CsvProductionIndex.CSV_RECORD;
                break;
            case 3:
                ret = CsvProductionIndex.ONE_OR_MORE_HEADERS;
                break;
            case 4:
                ret = CsvProductionIndex.ZERO_OR_MORE_HEADERS;
                break;
            case 5:
                ret = CsvProductionIndex.HEADER_SEPARATOR;
                break;
            case 6:
                ret = CsvProductionIndex.ONE_OR_MORE_RECORDS;
                break;
            case 7:
                ret = CsvProductionIndex.ZERO_OR_MORE_RECORDS;
                break;
            case 8:
                ret = CsvProductionIndex.RECORD_SEPARATOR;
                break;
            case 9:
                ret = CsvProductionIndex.ONE_OR_MORE_VALUES;
                break;
            case 10:
                ret = CsvProductionIndex.ZERO_OR_MORE_VALUES;
                break;
            case 11:
                ret = CsvProductionIndex.VALUE_SEPARATOR;
                break;
            case 12:
                ret = CsvProductionIndex.NULL_VALUE;
                break;
            case 13:
                ret = CsvProductionIndex.QUOTED_VALUE;
                break;
            case 14:
                ret = CsvProductionIndex.UNQUOTED_VALUE;
        }
        return ret;
    }

    /**
     * Returns the stored grammar index, for example 13 for QUOTED_VALUE.
     */
    public int getValue() {
        return this._value;
    }
}
