/*
 * Collects a CSV's column names and raw rows in memory and derives a column schema from them.
 * addHeader builds unique column names, and addRecord stores each row as given. getDataAt and
 * getColumnName read the data back with bounds checks that yield null or an empty string.
 * getSchema runs type inference over this object and maps each inferred column, by index, to a
 * ColumnMetadata named from the header list, so the header must be added before the schema is
 * requested.
 */
package com.lorvotor.controls;

public class CsvSchemaState implements ICsvProviderState, ISourceInMemoryData
{
	/**
	 * Passed to type inference as its limit on rows to explore.
	 */
	private static final int TypeInferenceRowsToExplore = 50;

	private IList__1<String> columns;
	private IList__1<IList__1<Object>> records;

	public CsvSchemaState()
	{
		columns = new List__1<String>(new TypeInfo(String.class));
		records = new List__1<IList__1<Object>>(new TypeInfo(IList__1.class,new TypeInfo[]{}));
	}

	public boolean addHeader(final IList__1<Object> csvHeader)
	{
		Object col;
		IEnumerator__1<Object> enumerator = csvHeader.getEnumerator();
		while (enumerator.moveNext())
		{
			col = enumerator.getCurrent();
			String name = "";

			int count = 1;

			if ((String)col != null)
			{
				name = (String)col;
			}
			else
			{
				// A null name becomes "COL n", where n is the number of names already added, so a
				// null third column is named "COL 2".
				name = StringHelper.format("COL {0}", columns.getCount());
			}

			// append a counter until the column name is unique
			String baseName = name;
			// For example, a header of "A","A","A" yields "A","A1","A2".
			while (columns.contains(name))
			{
				name = StringHelper.format("{0}{1}", baseName, count++);
			}

			columns.add(name);
		}

		return true;
	}
	public boolean addRecord(final IList__1<Object> csvRecord)
	{
		// Rows are stored unchecked, so a row's length may differ from the column count; getDataAt
		// checks each row's own length.
		records.add(csvRecord);
		return true;
	}
	public int getColumnCount()
	{
		return columns.getCount();
	}
	public int getRowCount()
	{
		return records.getCount();
	}
	public boolean isEmptyCell(final int row, final int col)
	{
		// True both for a stored null and for any position outside the data.
		return getDataAt(row, col) == null;
	}
	public Object getDataAt(final int row, final int col)
	{
		return (row >= 0 && row < records.getCount()) && (col >= 0 && col < records.getItem(row).getCount()) ? records.getItem(row).getItem(col) : null;
	}
	public String getColumnName(final int col)
	{
		return col >= 0 && col < columns.getCount() ? columns.getItem(col) : "";
	}

	public IList__1<IDataColumn> getSchema()
	{
		// colIndex is the position in the inferred list and is used to look up the header name, so
		// columns needs an entry at every inferred index.
		return EnumerableLinq.toList(new TypeInfo(IDataColumn.class), EnumerableLinq.select(new TypeInfo(InferTypesResultColumn.class), new TypeInfo(IDataColumn.class), InferTypesTool.inferTypes(this, TypeInferenceRowsToExplore, null).getColumns(), new Func__3<InferTypesResultColumn, Integer, IDataColumn>(this, "DataProviders.CsvSchemaState.BuildDataColumn"){ public IDataColumn invoke(InferTypesResultColumn colInfo, Integer colIndex) { return buildDataColumn(colInfo, colIndex); } }));
	}
	private IDataColumn buildDataColumn(InferTypesResultColumn colInfo, int colIndex)
	{
		final class BuildDataColumnClosure
		{
			public InferTypesResultColumn colInfo;
			public int colIndex;
		}

		BuildDataColumnClosure closure = new BuildDataColumnClosure();
		closure.colInfo = colInfo;
		closure.colIndex = colIndex;

		// Only date and time types carry the inferred date format; other types get just the name
		// and type.
		switch (closure.colInfo.getType())
		{
			case DATE_TIME:
			case DATE:
			case TIME:

				return new Object()
				{
					public ColumnMetadata invoke()
					{
						ColumnMetadata cm = new ColumnMetadata(columns.getItem(closure.colIndex), closure.colInfo.getType());
						cm.setDateFormat(closure.colInfo.getDateFormat());
						return cm;
					}
				}.invoke();

			default:
				return new ColumnMetadata(columns.getItem(closure.colIndex), closure.colInfo.getType());
		}
	}
}
