/*
 * Describes the sort of one column, with calculated and descending flags. The setters are private,
 * so the values are fixed once the constructor runs.
 */
package com.lorvotor.controls;

public class DataSorting implements IDataSorting
{
	private String _columnName;

	public String getColumnName()
	{
		return _columnName;
	}
	private String setColumnName(String value)
	{
		_columnName = value;
		return value;
	}

	private boolean _isCalculated;

	public boolean getIsCalculated()
	{
		return _isCalculated;
	}
	private boolean setIsCalculated(boolean value)
	{
		_isCalculated = value;
		return value;
	}

	private boolean _isDescending;

	public boolean getIsDescending()
	{
		return _isDescending;
	}
	private boolean setIsDescending(boolean value)
	{
		_isDescending = value;
		return value;
	}

	public DataSorting(String columnName, boolean isCalculated, boolean isDescending)
	{
		this.setColumnName(columnName);
		this.setIsCalculated(isCalculated);
		this.setIsDescending(isDescending);
	}

	public String toString()
	{
		// Shows the column name and direction, for example "Sales" sorted descending gives
		// "[Sales:DSC]". The calculated flag is left out.
		return StringHelper.format("[{0}:{1}]", this.getColumnName(), this.getIsDescending() ? "DSC" : "ASC");
	}
}
