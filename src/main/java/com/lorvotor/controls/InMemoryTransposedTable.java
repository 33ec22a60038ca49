/*
 * Stores data with rows and columns swapped: each incoming row becomes a column. The first
 * constructor name becomes the first header, and every remaining name starts a row holding that
 * name as its first cell. Each addRow then adds one column, taking its first value as the header
 * and appending the remaining values to the existing rows in order. Reads past the stored data
 * return null, false or an empty name.
 */
package com.lorvotor.controls;

public class InMemoryTransposedTable implements ISourceInMemoryData
{
	public InMemoryTransposedTable(IList__1<String> columnNames)
	{
		// The anonymous object below reads the current name through this holder.
		final ValueClosure closure = new ValueClosure();
		
		this.setCols(new List__1<String>(new TypeInfo(String.class)));
		this.setRows(new List__1<IList__1<Object>>(new TypeInfo(IList__1.class, new TypeInfo[0])));
		// A null or empty name list leaves both lists empty, so no rows exist to receive later
		// values.
		if (columnNames != null && EnumerableLinq.any(new TypeInfo(String.class), columnNames))
		{
			this.getCols().add(EnumerableLinq.first(new TypeInfo(String.class), columnNames));
			IEnumerator__1<String> names = EnumerableLinq.skip(new TypeInfo(String.class), columnNames, 1).getEnumerator();
			while (names.moveNext())
			{
				closure.value = names.getCurrent();
				// Each remaining name starts its own row with that name as the first cell.
				this.getRows().add((new Object() {public List__1<Object> invoke()
				{
					List__1<Object> __ret = new List__1<Object>(new TypeInfo(Object.class));
					__ret.add(closure.value);
					return __ret;
				}}).invoke());
			}
		}
	}
	class ValueClosure
	{
		public String value;
	}
	
	private IList__1<String> _cols;
	public IList__1<String> setCols(IList__1<String> value)
	{
		this._cols = value;
		return value;
	}
	
	public IList__1<String> getCols()
	{
		return this._cols;
	}
	
	private IList__1<IList__1<Object>> _rows;
	public IList__1<IList__1<Object>> setRows(IList__1<IList__1<Object>> value)
	{
		this._rows = value;
		return value;
	}
	
	public IList__1<IList__1<Object>> getRows()
	{
		return this._rows;
	}
	
	public void addRow(IList__1<Object> row)
	{
		// A null or empty row is ignored and adds no column.
		if (row != null && EnumerableLinq.any(new TypeInfo(Object.class), row))
		{
			this.getCols().add(EnumerableLinq.first(new TypeInfo(Object.class), row).toString());
			int rowIndex = 0;
			// The row should hold at most one value past the first per existing row; names [A, x,
			// y] give rows [x] and [y], and addRow([B, 1, 2]) gives headers [A, B] and rows [x, 1]
			// and [y, 2].
			IEnumerator__1<Object> values = EnumerableLinq.skip(new TypeInfo(Object.class), row, 1).getEnumerator();
			while (values.moveNext())
			{
				Object value = values.getCurrent();
				this.getRows().getItem(rowIndex++).add(value);
			}
		}
	}
	
	@Override
	public int getColumnCount()
	{
		return this.getCols().getCount();
	}
	
	@Override
	public int getRowCount()
	{
		return this.getRows().getCount();
	}
	
	@Override
	public boolean isEmptyCell(int rowIndex, int colIndex)
	{
		// True only when the cell exists and holds null; cells outside the stored data count as
		// not empty.
		return rowIndex < this.getRows().getCount() && colIndex < this.getRows().getItem(rowIndex).getCount() && this.getRows().getItem(rowIndex).getItem(colIndex) == null;
	}
	
	@Override
	public Object getDataAt(int rowIndex, int colIndex)
	{
		return rowIndex < this.getRows().getCount() && colIndex < this.getRows().getItem(rowIndex).getCount() ? this.getRows().getItem(rowIndex).getItem(colIndex) : null;
	}
	
	@Override
	public String getColumnName(int colIndex)
	{
		// Indexes past the last header give an empty name.
		return colIndex < this.getCols().getCount() ? this.getCols().getItem(colIndex) : "";
	}
}
