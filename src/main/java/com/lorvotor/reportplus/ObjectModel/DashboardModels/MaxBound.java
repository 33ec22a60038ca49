/*
 * Upper bound for GaugeConfig: a BoundTypeEnum plus a Number.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class MaxBound extends DashboardBase {

    public DataModelEnums.BoundTypeEnum boundTypeEnum;
    public Number value;
}
