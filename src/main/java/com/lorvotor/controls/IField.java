/*
 * Describes a field through its column name, expression, label, name, type, format and several
 * boolean flags. The interface fixes only that each setter returns a value of the type it sets,
 * not whether that is the new or the previous value.
 */
package com.lorvotor.controls;

public interface IField 
{
	/**
	 * Column name has a getter but no matching setter here, so it cannot be changed through this
	 * interface.
	 */
	String getColumnName();

	String getExpression();

	String getFieldLabel();

	String getFieldName();

	DataType getFieldType();

	FormattingSpec getFormat();

	boolean getIsCalculated();

	boolean getIsHidden();

	boolean getIsPageLabel();

	boolean getUsedByPagesBindings();

	boolean getUsedByUserFilters();

	String setExpression(String expression);

	String setFieldLabel(String fieldLabel);

	String setFieldName(String fieldName);

	DataType setFieldType(DataType fieldType);

	FormattingSpec setFormat(FormattingSpec format);

	boolean setIsCalculated(boolean isCalculated);

	boolean setIsHidden(boolean isHidden);

	boolean setIsPageLabel(boolean isPageLabel);

	boolean setUsedByPagesBindings(boolean usedByPagesBindings);

	boolean setUsedByUserFilters(boolean usedByUserFilters);
}
