/*
 * One filter value keyed by a date, number or string, with a display label.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.Date;

public class FilterValue extends DashboardBase {

    public Date keyDate;
    public Number keyNumber;
    public String keyString;
    public String label;
}
