/*
 * Walks the rows of an ISourceInMemoryData one at a time, tracking the current row index and an
 * end-of-data flag, and collects the table ranges found in that data. The row index starts at -1,
 * so moveNext must be called before isEmptyRow or isEmptyAt reads a row. Each sub-context wraps a
 * range of the same data in an InMemorySubTable and starts its own walk from the top.
 */
package com.lorvotor.controls;

/* Context for table finding algorithm */
public class FindTablesContext
{
	private boolean _eof;
	private List__1<FindTablesCellsRange> _foundRanges;
	/* Current row */
	private int _rowIndex;
	/* Table provider */
	private ISourceInMemoryData _data;
	/* Index of iteration for testing eof operations */
	private int _iterationIndex;

	public FindTablesContext(ISourceInMemoryData data)
	{
		this._data = data;
		setEof(false);
		this._iterationIndex = 0;
		// -1 makes the first moveNext land on row 0.
		setRowIndex(-1);
		setFoundRanges(new List__1<FindTablesCellsRange>(new TypeInfo(FindTablesCellsRange.class)));
	}

	private int setRowIndex(int value)
	{
		this._rowIndex = value;
		return value;
	}

	public int getRowIndex()
	{
		return this._rowIndex;
	}

	public List__1<FindTablesCellsRange> setFoundRanges(List__1<FindTablesCellsRange> value)
	{
		this._foundRanges = value;
		return value;
	}

	public List__1<FindTablesCellsRange> getFoundRanges()
	{
		return this._foundRanges;
	}

	public int getColumnCount()
	{
		return this._data.getColumnCount();
	}

	private boolean setEof(boolean value)
	{
		this._eof = value;
		return value;
	}

	public boolean getEof()
	{
		return this._eof;
	}

	/**
	 * The new context has its own row cursor and an empty found-ranges list.
	 */
	public FindTablesContext subContextWithRange(FindTablesCellsRange range)
	{
		return new FindTablesContext(new InMemorySubTable(this._data, range));
	}

	public FindTablesContext subContextFromRow(int startRow)
	{
		FindTablesCellsRange range = new FindTablesCellsRange(new FindTablesPair__2<Integer, Integer>(new TypeInfo(Integer.class), new TypeInfo(Integer.class), startRow, 0), new FindTablesPair__2<Integer, Integer>(new TypeInfo(Integer.class), new TypeInfo(Integer.class), this._data.getRowCount() - 1, this._data.getColumnCount() - 1));
		return subContextWithRange(range);
	}

	/**
	 * With 3 rows, the first three calls move to rows 0, 1 and 2 and return true. The fourth call
	 * moves to row 3, sets eof and returns false. Later calls change nothing.
	 */
	public boolean moveNext()
	{
		boolean hasMore = true;
		boolean result = false;
		if (this._iterationIndex <= this._data.getRowCount())
		{
			this._iterationIndex++;
			setRowIndex(getRowIndex() + 1);
			setEof(this._iterationIndex == this._data.getRowCount() + 1);
			result = getEof() ? false : hasMore;
		}

		return result;
	}

	/**
	 * Returns true on the first pass with no non-empty cell, which includes data with no columns.
	 */
	public boolean isEmptyRow()
	{
		boolean result;
		for (int c = 0; c < this._data.getColumnCount(); c++)
		{
			if (!this._data.isEmptyCell(getRowIndex(), c))
			{
				result = false;
				return result;
			}
		}

		result = true;
		return result;
	}

	public boolean isEmptyAt(int col)
	{
		return this._data.isEmptyCell(getRowIndex(), col);
	}
}
