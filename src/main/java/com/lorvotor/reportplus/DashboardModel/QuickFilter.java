/*
 * Names the field a quick filter works on and whether it is dynamic; clone copies both values onto
 * the new instance.
 */
package com.lorvotor.reportplus.DashboardModel;

public class QuickFilter implements ICloneable {
    public String fieldName;
    public boolean isDynamic;
    @Override
    public Object clone() throws CloneNotSupportedException {
        QuickFilter quickFilterClone = (QuickFilter) super.clone();
        quickFilterClone.fieldName = this.fieldName;
        quickFilterClone.isDynamic = this.isDynamic;
        return quickFilterClone;
    }
}
