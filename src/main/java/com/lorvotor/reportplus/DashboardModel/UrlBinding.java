/*
 * Binds a global filter id to a URL expression; clone copies both strings onto the new instance.
 */
package com.lorvotor.reportplus.DashboardModel;

public class UrlBinding implements ICloneable {
    public String globalFilterId;
    public String urlExpression;

    @Override
    public Object clone() throws CloneNotSupportedException {
        UrlBinding ub = (UrlBinding) super.clone();
        ub.globalFilterId = this.globalFilterId;
        ub.urlExpression = this.urlExpression;
        return ub;
    }
}
