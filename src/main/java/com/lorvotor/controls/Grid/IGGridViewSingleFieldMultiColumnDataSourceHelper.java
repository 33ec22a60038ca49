/*
 * Spreads the items of a single column definition across a grid with numberOfColumns tiles per
 * row, filling row by row. normalizePath turns a grid row and column into the flat item index the
 * base helper uses. deNormalizePath and resolveCellPathForData convert in the other direction.
 * Positions past the last item get a reusable empty cell. Before each rebuild, invalidateData
 * makes the one definition the only column and turns auto-generation off.
 */
package com.lorvotor.controls.Grid;

public class IGGridViewSingleFieldMultiColumnDataSourceHelper extends IGGridViewDatasourceHelper
{
	public int numberOfColumns;
	IGGridViewColumnDefinition _column;

    public IGGridViewSingleFieldMultiColumnDataSourceHelper(IGGridViewColumnDefinition columnDefinition)
    {
		super();
        _column = columnDefinition;
    }

	@Override
    public void invalidateData()
    {
		// setData also reaches this override, because the base class calls invalidateData() from
		// it.
		autoGenerateColumns = false;
		_columnDefinitions.clear();
		if (_column != null)
			_columnDefinitions.add(_column);
		super.invalidateData();
    }

	@Override
    public int getNumberOfColumnsInGrid()
    {
        return numberOfColumns <= 0 ? 1 : numberOfColumns;
    }

	@Override
    public int getNumberOfRowsInSection(int section)
    {
        int count = super.getNumberOfRowsInSection(section);
        // Ceiling division: 7 items over 3 columns gives 2.33, which is rounded up to 3 rows.
        float val = (float)count / (float)numberOfColumns;
        if (val > (int)val)
            val = (int)val + 1;

        return (int)val;
    }

	@Override
    public IGCellPath normalizePath(IGCellPath path)
    {
        // For example, with 3 columns, grid row 2 column 1 is item 7; with only 7 items that index
        // is past the end, so null is returned.
        int normalizedRowIndex = path.rowIndex * numberOfColumns + path.columnIndex;
        int count = super.getNumberOfRowsInSection(path.sectionIndex);
        return normalizedRowIndex >= count ? null : new IGCellPath(normalizedRowIndex, path.sectionIndex, 0, path.fixedColumnDirection);
    }

	@Override
    public IGCellPath deNormalizePath(IGCellPath path)
    {
		float row = (float)path.rowIndex / (float)numberOfColumns;
        // Item 7 with 3 columns gives 2.333; the fraction times 3 rounds to 1, giving row 2 column
        // 1, and rounding absorbs float error in the fraction.
        float col = Math.round((row - (int)row) * numberOfColumns);
        return new IGCellPath((int)row, path.sectionIndex, (int)col, path.fixedColumnDirection);
    }

	@Override
    public IGGridViewCell getCell(IGGridView gridView, IGCellPath path)
    {
        IGGridViewCell cell;
        IGCellPath newPath = normalizePath(path);
        if (newPath != null)
        {
            cell = super.getCell(gridView, path);
        }
        else
        {
            // Slots past the last item get a plain cell reused under its own identifier, so they
            // never show data.
            String CellIdentifier = "SIMPLEEMPTYCELL";
            cell = (IGGridViewCell)gridView.dequeueReusableCellWithIdentifier(CellIdentifier);
            if (cell == null)
                cell = new IGGridViewCell(gridView.getContext(), CellIdentifier);
        }
        return cell;
    }

	@Override
    public IGColumnWidth getWidthForColumn(int columnIndex)
    {
        // Every tile column shares the one definition's width.
        return _column.resolveWidth();
    }

	@Override
    public IGCellPath resolveCellPathForData(Object data)
    {
        IGCellPath path = super.resolveCellPathForData(data);
        if (path != null)
        {
            int columnIndex = path.columnIndex;
            int row = path.rowIndex;
            // split the flat index into a grid row and column
            int val = (int)((float)path.rowIndex / numberOfColumns);
            // For example, flat index 7 with 3 columns gives val 2 and column 7 - 6 = 1.
            int column = row - numberOfColumns * val;
            row = val;
			path.rowIndex = row;
			path.sectionIndex = path.sectionIndex;
			path.columnIndex = column;
        }
        return path;
    }
}
