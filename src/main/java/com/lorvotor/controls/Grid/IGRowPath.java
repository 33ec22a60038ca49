/*
 * Row and section coordinates of a grid row; convertToCellPath adds a column index.
 */
package com.lorvotor.controls.Grid;

public class IGRowPath implements Cloneable {
	public int rowIndex;
	public int sectionIndex;

	public IGRowPath(int row, int section) {
		rowIndex = row;
		sectionIndex = section;
	}

	public IGCellPath convertToCellPath(int column) {
		return new IGCellPath(rowIndex, sectionIndex, column);
	}
}
