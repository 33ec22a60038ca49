/*
 * Presents a rectangular range of another in-memory table as a table of its own, shifting each
 * index by the range's top-left corner before delegating to the wrapped data; no bounds checks are
 * applied here.
 */
package com.lorvotor.controls;

public class InMemorySubTable implements ISourceInMemoryData
{
	public InMemorySubTable(ISourceInMemoryData data, FindTablesCellsRange range)
	{
		_data = data;
		_range = range;
	}
	
	private ISourceInMemoryData _data;
	private FindTablesCellsRange _range;
	
	@Override
	public int getColumnCount()
	{
		// Column count comes from the range height and row count from its width.
		return _range.getHeight();
	}
	
	@Override
	public int getRowCount()
	{
		return _range.getWidth();
	}
	
	@Override
	public boolean isEmptyCell(int rowIndex, int colIndex)
	{
		// Row offsets come from the corner's X and column offsets from its Y; with corner (2, 3),
		// local cell (0, 1) reads wrapped cell (2, 4).
		int rowIdx = rowIndex + (int)_range.getTopLeft().getX();
		int colIdx = colIndex + (int)_range.getTopLeft().getY();
		return _data.isEmptyCell(rowIdx, colIdx);
	}
	
	@Override
	public Object getDataAt(int rowIndex, int colIndex)
	{
		int rowIdx = rowIndex + (int)_range.getTopLeft().getX();
		int colIdx = colIndex + (int)_range.getTopLeft().getY();
		return _data.getDataAt(rowIdx, colIdx);
	}
	
	@Override
	public String getColumnName(int colIndex)
	{
		// Only the Y offset applies, so column names come from the wrapped table's shifted column.
		int colIdx = colIndex + (int)_range.getTopLeft().getY();
		return _data.getColumnName(colIdx);
	}
}
