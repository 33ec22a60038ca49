/*
 * Turns one raw worksheet cell, given its type code, style index text and value text, into a typed
 * cell. Shared-string values are resolved through the book. Non-string, non-error cells whose
 * style the book reports as a date style are turned into a Date by the supplied converter, so
 * value ends up as text, a Date or null.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

public class XLSXCell {

    public enum XLSXCellType {
        XLSX_CELLTYPE_EMPTY,
        XLSX_CELLTYPE_NUMBER,
        XLSX_CELLTYPE_STRING,
        XLSX_CELLTYPE_BOOLEAN,
        XLSX_CELLTYPE_BLANK,
        XLSX_CELLTYPE_ERROR
    }

    public XLSXCell(String ct, String cs, String value, XLSXBook book, XLSXDateConverterInterface dateConverter) {

        // A cell with no t attribute is treated as a number, the SpreadsheetML default.
        if (ct == null) {
            this.type = XLSXCellType.XLSX_CELLTYPE_NUMBER;
            this.value = value;
        } else {
            if (ct.equals("s")) {

                // Here the value text is an index, which the book replaces with the shared string
                // it refers to.
                value = book.getSharedStringWithId(value);

                this.type = XLSXCellType.XLSX_CELLTYPE_STRING;
            } else if (ct.equals("b")) {
                this.type = XLSXCellType.XLSX_CELLTYPE_BOOLEAN;
            } else if (ct.equals("str")) {
                this.type = XLSXCellType.XLSX_CELLTYPE_STRING;

            } else if (ct.equals("n")) {
                this.type = XLSXCellType.XLSX_CELLTYPE_NUMBER;
            } else if (ct.equals("e")) {
                this.type = XLSXCellType.XLSX_CELLTYPE_ERROR;
            } else {
                // Any other type code is stored as a string cell.
                this.type = XLSXCellType.XLSX_CELLTYPE_STRING;
            }

            this.value = value;
        }

        // A missing s attribute gives -1, and non-numeric style text throws NumberFormatException.
        this.styleIndex = cs != null ? Integer.parseInt(cs) : -1;

        // non-string, non-error cells with a date style hold a serial date number
        if (this.type != XLSXCellType.XLSX_CELLTYPE_STRING && this.type != XLSXCellType.XLSX_CELLTYPE_ERROR && (book.isStandardDateFormatCellStyle(this.styleIndex) || book.isCustomDateFormatCellStyle(this.styleIndex))) {
            if(value!=null){
                this.value = dateConverter.datewithString(value);
            }
        }
    }

    public XLSXCellType type;
    public Object value;
    public int styleIndex;

}
