/*
 * Pairs a date rule type with from and to dates; java.util.Date is mutable, so sharing one
 * instance shares changes.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.Date;

public class FilterDateRule extends DashboardBase {

    public DataModelEnums.FilterDateRuleTypeEnum filterDateRuleTypeEnum;
    public Date from;
    public Date to;
}
