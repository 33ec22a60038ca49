/*
 * Lets a caller supply a height for each row by row and section index.
 */
package com.lorvotor.controls.Grid;

public interface IGGridViewRowHeightListener
{
	int getHeightForRow(IGGridView gridView, int rowIndex, int sectionIndex);
}
