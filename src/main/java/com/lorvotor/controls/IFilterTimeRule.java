/*
 * Time filter rule with a TimeRuleType, Calendar from and to bounds, and an all-values flag.
 * Unlike IFilterDateRule, it has no fiscal-year settings.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public interface IFilterTimeRule
{
	boolean getAllValuesSelected();
	boolean setAllValuesSelected(boolean allValuesSelected);

	Calendar getFrom();
	Calendar setFrom(Calendar from);

	TimeRuleType getRuleType();
	TimeRuleType setRuleType(TimeRuleType ruleType);

	Calendar getTo();
	Calendar setTo(Calendar to);
}
