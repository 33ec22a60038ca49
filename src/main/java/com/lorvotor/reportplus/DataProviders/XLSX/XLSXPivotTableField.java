/*
 * A row, column or page field of a pivot table: its cache field position and name, plus the
 * selected shared-item values, or null when no item is hidden.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

import java.util.ArrayList;

public class XLSXPivotTableField {

    public XLSXPivotTableField(int fieldNumber, String fieldName, ArrayList selectedValues) {
        this.fieldNumber = fieldNumber;
        this.fieldName = fieldName;
        this.selectedValues = selectedValues;
    }
    public int fieldNumber;
    public String fieldName;
    public ArrayList selectedValues;
}
