/*
 * Static lookups over an ITabularData's column metadata and row cells. The index lookups walk the
 * metadata enumerator with a running counter and return the position of the first matching column,
 * or -1 when none matches. Callers then pass that index to the per-cell and per-column accessors,
 * which index directly into metadata or data rows. resolveColumnIndex layers up to three
 * name-matching passes, from exact to loose.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class TabularDataHelper
{
	/**
	 * Exact-name lookup only, with partial matching and type filtering both off, so "Sales" does
	 * not find a column named "Total Sales".
	 */
	public static int getColumnIndex( ITabularData td, String fieldName )
	{
		return resolveColumnIndex( td, fieldName, false, DataType.ANY, false );
	}

	/**
	 * Tries up to three passes and returns the first hit: exact field-name equality, then (only
	 * when allowPartial) field names containing measure, then field names containing the text
	 * after measure's last space. The type filter applies only to that last pass. Example: measure
	 * "Sum of Revenue" with columns ["Region","Revenue"] misses the first two passes, is cut to
	 * "Revenue", and returns 1.
	 */
	public static int resolveColumnIndex( ITabularData td, String measure, boolean allowPartial, DataType type, boolean honorType )
	{
		// When measure compares equal to null, no pass runs and the method returns -1.
		if ( !StringHelper.areEqual( measure, null ) )
		{
			// strict field name equality
			int col = 0;
			IEnumerator__1<IDataColumn> en = td.getMetadata().getEnumerator();
			while ( en.moveNext() )
			{
				IDataColumn metaData = en.getCurrent();
				if ( StringHelper.areEqual( metaData.getFieldName(), measure ) )
				{
					return col;
				}

				col++;
			}

			// Each later pass re-enumerates the metadata and resets col, so the returned index is
			// always the column's position.
			if ( allowPartial )
			{
				// fall back to inner index of in the fieldName
				col = 0;
				IEnumerator__1<IDataColumn> partialEn = td.getMetadata().getEnumerator();
				while ( partialEn.moveNext() )
				{
					IDataColumn metaData = partialEn.getCurrent();
					if ( metaData.getFieldName().contains( measure ) )
					{
						return col;
					}

					col++;
				}

				// fall back to loose measure name
				int ind = measure.lastIndexOf( " " );
				if ( ind >= 0 )
				{
					// cut prefix until last space
					measure = measure.substring( ind + 1 );

					col = 0;
					IEnumerator__1<IDataColumn> looseEn = td.getMetadata().getEnumerator();
					while ( looseEn.moveNext() )
					{
						IDataColumn metaData = looseEn.getCurrent();
						// With honorType false any column type is accepted; otherwise the type
						// must equal the argument exactly.
						if ( metaData.getFieldName().contains( measure ) && (!honorType || metaData.getColumnType() == type) )
						{
							return col;
						}

						col++;
					}
				}
			}
		}

		// no column was found
		return -1;
	}

	public static int getFirstNumericColumnIndex( ITabularData table )
	{
		int col = 0;
		IEnumerator__1<IDataColumn> en = table.getMetadata().getEnumerator();
		while ( en.moveNext() )
		{
			IDataColumn metaData = en.getCurrent();
			if ( metaData.getColumnType() == DataType.NUMBER )
			{
				return col;
			}

			col++;
		}

		// no numeric was found
		return -1;
	}

	/**
	 * Any type other than NUMBER counts, including date and string columns.
	 */
	public static int getFirstNonNumericColumnIndex( ITabularData table )
	{
		int col = 0;
		IEnumerator__1<IDataColumn> en = table.getMetadata().getEnumerator();
		while ( en.moveNext() )
		{
			IDataColumn metaData = en.getCurrent();
			if ( metaData.getColumnType() != DataType.NUMBER )
			{
				return col;
			}

			col++;
		}

		// no non numeric column was found
		return -1;
	}

	/**
	 * Returns the positions of every NUMBER column in metadata order; an empty array means there
	 * are none.
	 */
	public static int[] getAllNumericColumns( ITabularData table )
	{
		IntList cols = new IntList();

		int col = 0;
		IEnumerator__1<IDataColumn> en = table.getMetadata().getEnumerator();
		while ( en.moveNext() )
		{
			IDataColumn metaData = en.getCurrent();
			if ( metaData.getColumnType() == DataType.NUMBER )
			{
				cols.add( col );
			}

			col++;
		}

		// Copies only the first getCount() entries of the list's inner array, so the result has
		// exactly one slot per numeric column.
		int[] arr = new int[cols.getCount()];
		for ( int i = 0; i < cols.getCount(); i++ )
		{
			arr[i] = cols.inner[i];
		}

		return arr;
	}

	public static DataType getColumnType( ITabularData table, int col )
	{
		return table.getMetadata().getItem( col ).getColumnType();
	}

	public static String getColumnName( ITabularData table, int col )
	{
		return table.getMetadata().getItem( col ).getFieldName();
	}

	public static int getFirstTimeBasedColumn( ITabularData table )
	{
		// try find
		int col = 0;
		IEnumerator__1<IDataColumn> en = table.getMetadata().getEnumerator();
		while ( en.moveNext() )
		{
			IDataColumn metaData = en.getCurrent();
			// DATE, DATE_TIME and TIME all count as time-based, and the first such column wins.
			if ( metaData.getColumnType() == DataType.DATE || metaData.getColumnType() == DataType.DATE_TIME || metaData.getColumnType() == DataType.TIME )
			{
				return col;
			}

			col++;
		}

		// nothing was found
		return -1;
	}

	public static String getCellStringValue( ITabularData table, int row, int col )
	{
		Object value = table.getData().getItem( row ).getItem( col ).getBoxedValue();
		// A null cell value stays null rather than becoming the text "null".
		return value == null ? null : value.toString();
	}

	public static String getCellFormattedValue( ITabularData table, int row, int col )
	{
		return table.getData().getItem( row ).getItem( col ).getFormattedValue();
	}

	public static Number getCellNumericValue( ITabularData table, int row, int col )
	{
		Object value = table.getData().getItem( row ).getItem( col ).getBoxedValue();
		// Only boxed Double values are returned; any other non-null type, such as an Integer,
		// yields null rather than being converted.
		return value == null ? null : value instanceof Double ? ((Double) (value)) : null;
	}

	public static Calendar getCellDateTimeValue( ITabularData table, int row, int col )
	{
		Object value = table.getData().getItem( row ).getItem( col ).getBoxedValue();
		// Only Calendar values pass; any other non-null type yields null.
		return value == null ? null : value instanceof Calendar ? ((Calendar) (value)) : null;
	}

	public static IDataCell getCellAt( ITabularData table, int row, int col )
	{
		return table.getData().getItem( row ).getItem( col );
	}

	public static MinMaxRange getColumnMinMax( ITabularData table, int col )
	{
		// Copies the bounds already stored on the column metadata into a new MinMaxRange, without
		// scanning any data rows.
		IDataColumn dataColumn = table.getMetadata().getItem( col );
		MinMaxRange dMinMax = new MinMaxRange();
		dMinMax.setMinimumValue( dataColumn.getMinimumValue() );
		dMinMax.setMaximumValue( dataColumn.getMaximumValue() );
		return dMinMax;
	}

	public static String getColumnHeaderValue( ITabularData table, int col )
	{
		// Reads getColumnName, the header text, which is a different property from the
		// getFieldName that the lookups above match on.
		return table.getMetadata().getItem( col ).getColumnName();
	}
}
