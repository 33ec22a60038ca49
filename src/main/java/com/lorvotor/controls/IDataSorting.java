/*
 * Names a column to sort by, says whether it is calculated, and gives the sort direction.
 */
package com.lorvotor.controls;

public interface IDataSorting
{
	String getColumnName();

	boolean getIsCalculated();

	boolean getIsDescending();
}
