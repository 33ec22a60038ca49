/*
 * Holds a pivot cache id together with a relationship id and a file path, all kept as the strings
 * given.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

public class XLSXPivotCacheBookRef {

    public XLSXPivotCacheBookRef(String cacheId, String rId, String filePath) {
        this.cacheId = cacheId;
        this.rId = rId;
        this.filePath = filePath;
    }

    public String cacheId;
    public String rId;
    public String filePath;
}
