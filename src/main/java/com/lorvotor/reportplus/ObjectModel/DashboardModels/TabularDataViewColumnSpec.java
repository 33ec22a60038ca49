/*
 * Describes one view column by name and label, with a calculated flag and an expression string.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class TabularDataViewColumnSpec extends DashboardBase {
    public String name;
    public String label;
    public boolean calculated;
    public String expression;



}
