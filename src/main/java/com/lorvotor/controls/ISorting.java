/*
 * Sort settings: field name, field type, calculated flag and sort direction, each with a getter
 * and a setter that returns a value of that type.
 */
package com.lorvotor.controls;

public interface ISorting
{
	String getFieldName();
	String setFieldName(String value);
	DataType getFieldType();
	DataType setFieldType(DataType value);
	boolean getIsCalculated();
	boolean setIsCalculated(boolean value);
	SortingType getSorting();
	SortingType setSorting(SortingType value);
}
