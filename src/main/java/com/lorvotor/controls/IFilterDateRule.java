package com.lorvotor.controls;

import java.util.Calendar;

public interface IFilterDateRule {
	/**
	 * Gets or sets the boolean flag determining whether all possible members (values) of the field are selected
	 for accepting by the given filter. If your field has a lot of possible values (for example, string values of
	 product names) you can increase grid's performance drastically by setting this option to true, as it
	 drastically reduces in the number of filtering operations performed on the data source.
	 * 
	 */
	boolean getAllValuesSelected();
	boolean setAllValuesSelected(boolean value);

	/**
	 * Gets the first date inserted by user in filter criteria expression.
	 * 
	 */
	Calendar getFrom();
	Calendar setFrom(Calendar value);

	/**
	 * Gets or sets the rule type.
	 * 
	 */
	DateRuleType getRuleType();
	DateRuleType setRuleType(DateRuleType value);

	/**
	 * Gets the second date inserted by user in filter criteria expression.
	 * 
	 */
	Calendar getTo();
	Calendar setTo(Calendar value);

	/**
	 * There is no setter for this flag, so fiscal-year use cannot be switched on through this
	 * interface, even though the start month can be set.
	 */
	boolean getUseDateFiscalYearStartMonth();

	int getDateFiscalYearStartMonth();
	int setDateFiscalYearStartMonth(int value);
}
