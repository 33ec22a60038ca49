/*
 * Carries a text rule with its string and a numeric rule with a FilterRuleValue, beside a numeric
 * flag.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class FilterRule extends DashboardBase {

    public boolean numeric;
    public DataModelEnums.RuleTextTypeEnum ruleTextTypeEnum;
    public String ruleTextValue;
    public DataModelEnums.RuleNumericTypeEnum ruleNumericTypeEnum;
    public FilterRuleValue filterRuleValue;
}
