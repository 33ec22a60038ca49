/*
 * Holds one pivot table read from a pivot table part: its file name and name, the source sheet and
 * range copied from its cache definition, and its row, column, page and data fields. The field
 * lists keep the order in which their numbers appear in the XML, leaving out any numbers that
 * could not be resolved.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

import java.util.ArrayList;

public class XLSXPivotTable {

    public XLSXPivotTable(String fileName, String name, String sheetName, String range, ArrayList<XLSXPivotTableField> rowFields, ArrayList<XLSXPivotTableField> colFields, ArrayList<XLSXPivotTableField> pageFields, ArrayList<XLSXPivotTableDataField> dataFields) {
        this.fileName = fileName;
        this.name = name;
        this.sourceSheetName = sheetName;
        this.sourceRange = range;
        this.rowFields = rowFields;
        this.colFields = colFields;
        this.pageFields = pageFields;
        this.dataFields = dataFields;
    }

    public String fileName;
    public String name;
    public String sourceSheetName;
    public String sourceRange;
    public ArrayList<XLSXPivotTableField> rowFields;
    public ArrayList<XLSXPivotTableField> colFields;
    public ArrayList<XLSXPivotTableField> pageFields;
    public ArrayList<XLSXPivotTableDataField> dataFields;
}
