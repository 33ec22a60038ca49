/*
 * Describes a data field by its naming, type, flags and expression, plus the sort, filter and
 * formatting settings applied to it.
 */
package com.lorvotor.reportplus.DashboardModel;

public class Field implements ICloneable
{
	public boolean isHidden;
	public boolean isCalculated;
	public String fieldName;
	public String fieldLabel;
	public DashboardDataType fieldType;
	public String expression;
	public DashboardSortingType sorting;
	public Filter filter;
	public FormattingSpec formatting;
	public ConditionalFormattingSpec conditionalFormatting;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		Field self = (Field)super.clone();

		self.fieldName = this.fieldName;
		self.fieldLabel = this.fieldLabel;
		self.fieldType = this.fieldType;
		self.isHidden = this.isHidden;
		self.isCalculated = this.isCalculated;
		self.expression = this.expression;

		self.sorting = this.sorting;
		// filter, formatting and conditionalFormatting are shared by reference, so a change made
		// through the clone's Filter shows in the original too.
		self.filter = this.filter;
		self.formatting = this.formatting;
		self.conditionalFormatting = this.conditionalFormatting;

		return self;
	}

	//#endregion
}
