/*
 * Describes one column: its name, label, field and measure names, a name tuple, data type and date
 * format. It also carries calculated and row-dimension flags, whether the last row is a total, and
 * minimum and maximum values in both Number and formatted string form. resetMinMax is the only
 * member that is neither a getter nor a setter.
 */
package com.lorvotor.controls;

public interface IDataColumn
{
	String getColumnLabel();

	String getColumnName();

	IList__1<String> getColumnNameTuple();

	DataType getColumnType();

	String getDateFormat();

	String getFieldName();

	boolean getIsCalculated();

	boolean getIsRowDimension();

	boolean getLastRowIsTotal();

	Number getMaximumValue();

	String getMaximumValueFormatted();

	String getMeasureName();

	Number getMinimumValue();

	String getMinimumValueFormatted();

	void resetMinMax();

	String setColumnLabel(String value);

	String setColumnName(String value);

	IList__1<String> setColumnNameTuple(IList__1<String> value);

	DataType setColumnType(DataType value);

	String setDateFormat(String value);

	String setFieldName(String value);

	boolean setIsCalculated(boolean value);

	boolean setIsRowDimension(boolean value);

	boolean setLastRowIsTotal(boolean value);

	Number setMaximumValue(Number value);

	String setMaximumValueFormatted(String value);

	String setMeasureName(String value);

	Number setMinimumValue(Number value);

	String setMinimumValueFormatted(String value);
}
