/*
 * Pairs a path string with a timestamp and has no behavior.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

import java.util.Date;

public class XLSXPathCacheEntry {
    public String path;
    public Date timeStamp;
}
