/*
 * Pairs a Number with a value type: number, percent or average.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class FilterRuleValue extends DashboardBase {

    public DataModelEnums.FilterRuleValueTypeEnum filterRuleValueTypeEnum;
    public Number value;
}
