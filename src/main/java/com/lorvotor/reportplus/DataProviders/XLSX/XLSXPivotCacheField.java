/*
 * A named column of a pivot cache and its shared item values, which pivot items reference by
 * zero-based index.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

import java.util.ArrayList;

public class XLSXPivotCacheField {

    public XLSXPivotCacheField(String name, ArrayList<String> sharedItems) {
        this.name = name;
        this.sharedItems = sharedItems;
    }

    public String name;
    public ArrayList<String> sharedItems;
}
