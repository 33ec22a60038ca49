/*
 * Adds no fields to DataSpec, so clone only casts the copy made by DataSpec.clone to this type.
 */
package com.lorvotor.reportplus.DashboardModel;

public class ResourceDataSpec extends DataSpec {

    @Override
    public Object clone() throws CloneNotSupportedException {
        ResourceDataSpec resourceDataSpec = (ResourceDataSpec) super.clone();
        return resourceDataSpec;
    }
}
