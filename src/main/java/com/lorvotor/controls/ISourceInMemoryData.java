/*
 * Grid of values addressed by row and column index, with column names, counts and empty-cell
 * checks.
 */
package com.lorvotor.controls;

public interface ISourceInMemoryData
{
	int getColumnCount();
	String getColumnName(int index);
	Object getDataAt(int rowIndex, int colIndex);
	int getRowCount();
	boolean isEmptyCell(int rowIndex, int colIndex);
}
