/*
 * A number filter rule that pairs an operator with an optional Double value. The clone keeps the
 * same operator and Double references as the original.
 */
package com.lorvotor.reportplus.DashboardModel;

public class XmlaNumberFilterRule extends XmlaFilterRule {
	/**
	Operator used for filtering
	*/	
	public DashboardNumberRuleType ruleType;

	/**
	Number used for filtering
	*/	
	public Double value;



	@Override public Object clone() throws CloneNotSupportedException {
		XmlaNumberFilterRule clone = (XmlaNumberFilterRule) super.clone();
		clone.ruleType = this.ruleType;
		if (this.value != null) {
			clone.value = this.value;
		}
		return clone;
	} 

}
