/*
 * Holds a worksheet-sourced pivot cache: its source sheet name, range reference text and ordered
 * cache fields. Field numbers in pivot tables are positions in this list, and cacheFieldAt throws
 * for positions outside it, so callers check cacheFieldCount first.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

import java.util.ArrayList;

public class XLSXPivotCacheDefinition {

    public XLSXPivotCacheDefinition(String sheetName, String range, ArrayList<XLSXPivotCacheField> fields) {
        this.sheetName = sheetName;
        this.range = range;
        this.fields = fields;
    }

    public int cacheFieldCount() {
        return this.fields.size();
    }

    public XLSXPivotCacheField cacheFieldAt(int n) {
        return this.fields.get(n);
    }

    public String sheetName;
    public String range;
    public ArrayList<XLSXPivotCacheField> fields;
}
