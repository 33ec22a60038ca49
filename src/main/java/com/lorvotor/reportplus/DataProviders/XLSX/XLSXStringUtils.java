/*
 * Converts between cell reference text and zero-based indexes: column numbers to letters, A1
 * references to row and column pairs, and sheet-qualified ranges to XLSXAdjacentCellRange objects.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

import com.lorvotor.reportplus.DataProviders.XLS.SLBiDimRange;

public class XLSXStringUtils {

    // converts a zero-based column index to its letter form (0 -> A, 26 -> AA)
    public static String spreadsheetColReferenceToString(int n, String str) {
        // Recurses on n/26-1 for the leading letters and appends the letter for n%26 after str;
        // e.g. 27 gives A, then B, so AB.
        return (n < 26) ? str + String.format("%c", 'A' + n) : spreadsheetColReferenceToString(n / 26 - 1, str) + String.format("%c", 'A' + n % 26);
    }

    /**
     * Accepts only the Sheet!A1:B2 form, with optional $ signs and a quoted sheet name; e.g. 'My
     * Sheet'!$A$1:$C$10 gives sheet My Sheet and passes 0, 0, 10, 3 to SLBiDimRange. Any other
     * form, including a single-cell reference, returns null.
     */
    public static XLSXAdjacentCellRange toXLSXRange(String value) {

        XLSXAdjacentCellRange range = null;

        String[] components = value.split("!");

        if (components.length == 2) {
            String sheetName = components[0];

            if (sheetName.startsWith("'")) {
                sheetName = sheetName.substring(1, sheetName.length() - 1);
            }

            components = components[1].split(":");

            if (components.length == 2) {
                String ref1 = components[0].replace("$", "");
                String ref2 = components[1].replace("$", "");

                XLSXRowCol rc1 = getRowColForA1Reference(ref1);
                XLSXRowCol rc2 = getRowColForA1Reference(ref2);


                if (rc1.row >= 0 && rc1.col >= 0) {

                    if (rc2.row >= 0 && rc2.col >= 0) {

                        SLBiDimRange biDimRange = new SLBiDimRange(rc1.row, rc1.col, rc2.row - rc1.row + 1, rc2.col - rc1.col + 1);

                        range = new XLSXAdjacentCellRange(sheetName, biDimRange);
                    }
                }
            }
        }

        return range;
    }

    // parses an A1 reference into zero-based row and column indexes
    public static XLSXRowCol getRowColForA1Reference(String cellReference) {

        int col = 0;
        char c = cellReference.charAt(0);
        int i = 0;

        // Letters build up in base 26 with A=1 to Z=26, and the total is reduced by one; e.g. in
        // AB12, A gives 1, then 1*26+2=28, so col is 27 and row is 11.
        do {
            col *= 26;
            col += (c - 'A' + 1);
            ++i;

            if (i >= cellReference.length()) {
                break;
            }
            c = cellReference.charAt(i);
        } while (c >= 'A' && c <= 'Z');

        --col;

        String rowPart = cellReference.substring(i);
        int row = rowPart.isEmpty() ? -1 : Integer.parseInt(rowPart) - 1;

        return new XLSXRowCol(row, col);
    }
}
