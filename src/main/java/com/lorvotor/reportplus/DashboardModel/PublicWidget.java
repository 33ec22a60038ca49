/*
 * Pairs a data source with a widget.
 */
package com.lorvotor.reportplus.DashboardModel;

public class PublicWidget implements ICloneable {
    public BaseDataSource dataSource;
    public Widget widget;

    @Override
    public Object clone() throws CloneNotSupportedException {
        PublicWidget publicWidget = (PublicWidget) super.clone();
        // clone copies both references, so the copy and the original point at the same
        // BaseDataSource and Widget objects.
        publicWidget.dataSource = this.dataSource;
        publicWidget.widget = this.widget;
        return publicWidget;
    }
}
