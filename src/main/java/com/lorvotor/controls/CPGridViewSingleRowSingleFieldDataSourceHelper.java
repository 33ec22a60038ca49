package com.lorvotor.controls;

/**
 * Shows all items of section 0 in a single row, one item per grid column.
 */
public class CPGridViewSingleRowSingleFieldDataSourceHelper extends
		CPGridViewDatasourceHelper {
	// <summary>
	/// The column defintion that will be used as the template for the single
	/// column in the grid
	/// </summary>
	CPGridViewColumnDefinition _column;
	// <summary>
	/// The index of the field in the data that will be displayed in the one
	/// column
	/// </summary>
	int _fieldIndex;

	/**
	 * @param columnDefinition
	 *            the column defintion that will be used as the template for the
	 *            single column in the grid
	 */
	public CPGridViewSingleRowSingleFieldDataSourceHelper(
			CPGridViewColumnDefinition columnDefinition) {
		super();
		_column = columnDefinition;
		_fieldIndex = 0;
	}

	public CPGridViewColumnDefinition getColumn() {
		return _column;
	}

	@Override
	public void invalidateData() {
		this.autoGenerateColumns = false;
		getColumnDefinitions().clear();
		if (_column != null)
			getColumnDefinitions().add(_column);
		super.invalidateData();

		// The field index is reset after the base class has reloaded.
		_fieldIndex = 0;
	}

	@Override
	public int getNumberOfColumnsInGrid() {
		// The column count equals the item count of section 0, and the row count is fixed at 1.
		return super.getNumberOfRowsInSection(0);
	}

	@Override
	public int getNumberOfRowsInSection(int section) {
		return 1;
	}

	@Override
	public CPCellPath normalizePath(CPCellPath path) {
		// The grid column becomes the item index, and the path's column becomes the field index.
		int normalizedRowIndex = path.columnIndex;

		return new CPCellPath(normalizedRowIndex, path.sectionIndex,
				this._fieldIndex, path.fixedColumnDirection);
	}

	@Override
	public CPCellPath deNormalizePath(CPCellPath path) {
		// Swaps row and column back into grid coordinates.
		return new CPCellPath(path.columnIndex, path.sectionIndex,
				path.rowIndex, path.fixedColumnDirection);
	}

	@Override
	public CPGridViewCell getCell(CPGridView gridView, CPCellPath path) {
		CPCellPath newPath = this.normalizePath(path);
		if (newPath != null) {

			return super.getCell(gridView, path);
		} else {

			// Fallback cell under its own identifier. Unlike the multi-column helper, it is not
			// disabled.
			final String CellIdentifier = "SIMPLEEMPTYCELL";

			CPGridViewCell cell = (CPGridViewCell) gridView
					.dequeueReusableCellWithIdentifier(CellIdentifier);
			if (cell == null) {
				cell = new CPGridViewCell(CellIdentifier);
			}

			return cell;
		}
	}

	@Override
	public CPColumnWidth getWidthForColumn(int columnIndex) {
		return _column.getWidth();
	}

}
