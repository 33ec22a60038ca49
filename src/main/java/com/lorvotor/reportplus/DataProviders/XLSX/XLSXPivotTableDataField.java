/*
 * A pivot table value field: the position of its cache field, that field's name, the display
 * label, and the subtotal function text as read from the XML.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

public class XLSXPivotTableDataField {
    public XLSXPivotTableDataField(int fieldNumber, String fieldName, String label, String aggregation) {
        this.fieldNumber = fieldNumber;
        this.fieldName = fieldName;
        this.label = label;
        this.aggregation = aggregation;
    }
    public int fieldNumber;
    public String fieldName;
    public String label;
    public String aggregation;
}
