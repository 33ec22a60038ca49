/*
 * Holds a row and column pair as public, mutable int fields, set unchecked by the constructor.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

public class XLSXRowCol {

    public XLSXRowCol(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public int row;
    public int col;
}
