/*
 * Contract for turning a cell's raw value text into a Date; XLSXSheet implements it.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

import java.util.Date;

public interface XLSXDateConverterInterface {
    public Date datewithString(String datestr);
}
