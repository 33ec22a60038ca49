/*
 * A multi-column helper that derives the column count from the grid width and a target column
 * width. It sets the row height to the target width times an aspect ratio, and reloads the grid
 * only when either of these values changed.
 */
package com.lorvotor.controls;

public class CPGridViewSingleFieldDynamicColumnDataSourceHelper extends
		CPGridViewSingleFieldMultiColumnDataSourceHelper {
	/// <summary>
	/// The target width of the columns
	/// </summary>
	int _targetColumnWidth;
	/// <summary>
	/// The aspect ratio of the rows to column width
	/// </summary>
	double _rowHeightApsect;

	public CPGridViewSingleFieldDynamicColumnDataSourceHelper(
			CPGridViewColumnDefinition columnDefinition, int targetColumnWidth) {
		super(columnDefinition);

		_targetColumnWidth = targetColumnWidth;
		// Default aspect 1 gives square rows.
		_rowHeightApsect = 1.0f;
	}

	public CPGridViewSingleFieldDynamicColumnDataSourceHelper(
			CPGridViewColumnDefinition columnDefinition, int targetColumnWidth,
			double rowHeightAspect) {
		super(columnDefinition);

		_targetColumnWidth = targetColumnWidth;
		_rowHeightApsect = rowHeightAspect;
	}

	@Override
	public void onSizeChanged(CPGridView gridView, int w, int h) {

		super.onSizeChanged(gridView, w, h);
		// A target width of 0 or less skips this, leaving numberOfColumns as it was.
		if (_targetColumnWidth > 0) {
			int prevNumOfCols = numberOfColumns;
			int prevRowHeight = gridView.rowHeight;

			// calc the columns
			int minWidth = _targetColumnWidth;
			// For w=350 and target 100 this gives 3 columns; w=80 gives 0, which is raised to 1.
			int numOfColumns = (int) Math.floor((double) w / minWidth);
			if (numOfColumns <= 0)
				numOfColumns = 1;
			this.numberOfColumns = numOfColumns;
			
			// Based on the target width, not the actual column width: 100 with aspect 1.5 gives
			// 150.
			gridView.rowHeight = (int) (_targetColumnWidth * _rowHeightApsect);

			// Reloading only on change avoids a full data update on resizes that change neither
			// value.
			if (this.numberOfColumns != prevNumOfCols
					|| prevRowHeight != gridView.rowHeight)
				gridView.updateData(true);

		}
	}
}
