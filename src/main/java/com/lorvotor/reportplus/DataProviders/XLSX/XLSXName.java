/*
 * Holds a defined name of a workbook with its formula text. cellRange asks the book to evaluate
 * the expression and wraps the single range it returns in a list, or returns null when the book
 * returns no range.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

import java.util.ArrayList;

public class XLSXName {

    public String name;
    public String expression;
    public XLSXBook book;

    public XLSXName(XLSXBook book, String name, String expression) {
        this.book = book;
        this.name = name;
        this.expression = expression;
    }

    public ArrayList<XLSXAdjacentCellRange> cellRange() {

        ArrayList<XLSXAdjacentCellRange> ranges = null;

        XLSXAdjacentCellRange range = book.evalExpression(this.expression);
        if (range != null) {
            ranges = new ArrayList<>();
            ranges.add(range);
        }

        return ranges;
    }
}
