/*
 * Pairs a sheet name with a rectangular cell block on that sheet, the form that evalExpression
 * returns for an expression.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

import com.lorvotor.reportplus.DataProviders.XLS.SLBiDimRange;

public class XLSXAdjacentCellRange {
    public String sheetName;
    public SLBiDimRange biRange;

    public XLSXAdjacentCellRange(String sheetName, SLBiDimRange range) {
        this.sheetName = sheetName;
        this.biRange = range;
    }
}
