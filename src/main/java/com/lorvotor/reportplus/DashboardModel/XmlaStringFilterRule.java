/*
 * A string filter rule that holds an operator and the text to compare against. clone starts from
 * XmlaFilterRule.clone and carries over both references, so the text and operator are shared, not
 * duplicated.
 */
package com.lorvotor.reportplus.DashboardModel;

public class XmlaStringFilterRule extends XmlaFilterRule {
	/**
	Operator used for filtering
	*/	
	public DashboardStringRuleType ruleType;

	/**
	String which will be filtered
	*/	
	public String value;



	@Override public Object clone() throws CloneNotSupportedException {
		XmlaStringFilterRule clone = (XmlaStringFilterRule) super.clone();
		clone.ruleType = this.ruleType;
		if (this.value != null) {
			clone.value = this.value;
		}
		return clone;
	} 

}
