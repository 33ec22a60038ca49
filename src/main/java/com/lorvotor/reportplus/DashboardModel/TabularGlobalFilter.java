/*
 * Global filter carrying a TabularDataSpec and the name of the selected field. clone copies the
 * dataSpec reference, so the copy and the original use one dataSpec instance.
 */
package com.lorvotor.reportplus.DashboardModel;

public class TabularGlobalFilter extends DataSourceBasedGlobalFilter {
    public TabularDataSpec dataSpec;
    public String selectedFieldName;

    @Override
    public Object clone() throws CloneNotSupportedException {
        TabularGlobalFilter filter = (TabularGlobalFilter) super.clone();
        filter.dataSpec = this.dataSpec;
        filter.selectedFieldName = this.selectedFieldName;
        return filter;
    }
}
