package com.lorvotor.controls;

/**
 * Reference class that allows to find tables in a given sheet.
 * Works with any object that implements <see cref="ISourceInMemoryData"/>
 */
public class FindTablesTool
{
	/**
	 * Finds all the tables in a sheet returning a set of valid table ranges found in the recieved sheet.
	 * @param sheet
	 * Reference sheet that stores the function that returns the value from a given row and column in the sheet
	 * @return A set with table ranges.
	 */
	public static IList__1<FindTablesCellsRange> getDataRangesInSheet(ISourceInMemoryData sheet)
	{
		FindTablesContext context = new FindTablesContext(sheet);
		findTablesInContext(context);

		//Processing found ranges to remove eventual heading titles
		TypeInfo info = new TypeInfo(FindTablesCellsRange.class);
		List__1<FindTablesCellsRange> processedRanges = new List__1<FindTablesCellsRange>(info);
		IEnumerator__1<FindTablesCellsRange> en = context.getFoundRanges().getEnumerator();
		while (en.moveNext())
		{
			FindTablesCellsRange biRange = en.getCurrent();
			InMemorySubTable td = new InMemorySubTable(sheet, biRange);
			// The trimmed range is relative to the found one, so the found range's offsets are
			// added back. Example: a range found at (5,2) whose trim starts at (2,0) gives (7,2).
			FindTablesCellsRange newRange = removeTitles(td);
			if (newRange != null)
			{
				int left = biRange.getTopLeft().getX() + newRange.getTopLeft().getX();
				int biTop = biRange.getTopLeft().getY();
				int top = biTop + newRange.getTopLeft().getY();
				int width = newRange.getWidth();
				int height = newRange.getHeight();

				processedRanges.add(new FindTablesCellsRange(left, top, width, height));
			}
			else
			{
				// Null means nothing was trimmed, so the range is kept as found.
				processedRanges.add(biRange);
			}
		}

		return processedRanges;
	}

	/**
	 * Scans a sheet finding the next most likely table range given a scanning limit.
	 * This function analyses the heuristic of what range of it really is a table and returns the largest one
	 * that ends within a given scanning limit (<c>scanLimit</c>) used to raise the possibility of finding several tables in one sheet.
	 * The function scans for all the ranges within the sheet and return a table range that is found could contain a table.
	 * It feathers the table range analyzing if it contains headers if there is one or more.
	 * @param sheet
	 * Reference sheet that stores the function that returns the value from a given row and column in the sheet
	 * @param scanLimit
	 * Lower limit for a table when scanning a set of tables that range along the sheet, the limit goes from down to up.
	 * @return A table range.
	 */
	public static FindTablesCellsRange getSuggestedRangeFromSheet(ISourceInMemoryData sheet, int scanLimit)
	{
		FindTablesCellsRange range = null;

		int rowCount = sheet.getRowCount();
		int columnCount = sheet.getColumnCount();
		FindTablesCellsRange sheetDimensions = new FindTablesCellsRange(0, 0, rowCount, columnCount);

		//Top level table predecessor
		FindTablesCellsRange preferred;

		//First we obtain a list with all the full tables
		IList__1<FindTablesCellsRange> tablesFound = getDataRangesInSheet(sheet);
		// Returns null when the sheet yields no ranges.
		if (tablesFound.getCount() > 0)
		{
			// A zero-size seed, so any range of positive size replaces it.
			preferred = new FindTablesCellsRange(0, 0, 0, 0);
			//Largest full table falling below the scan limit
			FindTablesCellsRange upToLimit = null;

			//Next we obtain the predecesor of all the tables, which is the most
			//likely table to be the top level on on the scanning range
			IEnumerator__1<FindTablesCellsRange> en = tablesFound.getEnumerator();
			while (en.moveNext())
			{
				FindTablesCellsRange biRange = en.getCurrent();
				// The larger size wins. On equal size, the range nearer the origin wins.
				int sizeDiff = biRange.getSize() - preferred.getSize();
				if (sizeDiff > 0)
				{
					preferred = biRange;
				}
				else
				{
					if (sizeDiff == 0)
					{
						int distanceDiff = -(biRange.getDistanceFromOrigin() - preferred.getDistanceFromOrigin());
						if (distanceDiff > 0)
						{
							preferred = biRange;
						}
						else
						{
							if (distanceDiff == 0 && biRange.getTopLeft().getX() < preferred.getTopLeft().getX())
							{
								preferred = biRange;
							}
						}
					}
				}

				// Tracks the largest range whose last X is scanLimit - 1. On equal size, the one
				// nearer the origin wins.
				if (biRange.getLastX() == scanLimit - 1 && (upToLimit == null || biRange.getSize() > upToLimit.getSize() || biRange.getSize() == upToLimit.getSize() && biRange.getDistanceFromOrigin() < upToLimit.getDistanceFromOrigin()))
				{
					//Largest table at the very end of the list, should be comprised of
					//full tables at the top and an open one at the bottom
					upToLimit = biRange;
				}
			}

			if (upToLimit != null)
			{
				//If table that reaches the limit has a projected size greater than
				//the largest one, let's give a try and use it as the predecessor
				int possibleSizeOfLimitingBlock = upToLimit.getSize() + upToLimit.getHeight() * (sheetDimensions.getHeight() - scanLimit);
				if (possibleSizeOfLimitingBlock > preferred.getSize())
				{
					preferred = upToLimit;
				}
			}

			// A range ending at the scan limit is treated as open and stretched to the sheet's
			// last corner, keeping its top-left.
			if (preferred.getLastX() == scanLimit - 1)
			{
				preferred = new FindTablesCellsRange(new FindTablesPair__2<Integer, Integer>(new TypeInfo(Integer.class), new TypeInfo(Integer.class), preferred.getTopLeft().getX(), preferred.getTopLeft().getY()), new FindTablesPair__2<Integer, Integer>(new TypeInfo(Integer.class), new TypeInfo(Integer.class), (Integer)sheetDimensions.getLastX(), (Integer)sheetDimensions.getLastY()));
			}

			//Extrapolate found range
			int left = preferred.getTopLeft().getX() + sheetDimensions.getTopLeft().getX();
			int prefY = preferred.getTopLeft().getY();
			int top = prefY + sheetDimensions.getTopLeft().getY();
			int width = preferred.getWidth();
			int height = preferred.getHeight();
			range = new FindTablesCellsRange(left, top, width, height);
		}

		return range;
	}

	/**
	 * Takes one block of consecutive non-empty rows and splits it into column runs, which are
	 * stored or searched again. It then recurses on everything below the block. Ranges are
	 * relative to this context's origin.
	 */
	private static void findTablesInContext(FindTablesContext context)
	{
		int colCount = context.getColumnCount();
		// Entry c holds the last row in the current block where column c was non-empty, or -1 if
		// there is none.
		IntList stateRow = new IntList(colCount);
		for (int c = 0; c < colCount; c++)
		{
			stateRow.add(-1);
		}

		iterateUntilNonEmptyRow(context);
		if (!context.getEof())
		{
			FindTablesNsRange rowsRange = new FindTablesNsRange();
			rowsRange.setLocation(context.getRowIndex());

			iterateUntilEmptyRow(context, stateRow);

			// After eof, rowIndex equals the row count, so the length still covers the final row.
			rowsRange.setLength(context.getRowIndex() - rowsRange.getLocation());
			List__1<FindTablesNsRange> colsRanges = findContiguousBlocks(ListCaster.toIListInt(stateRow), rowsRange.getLocation());

			if (colsRanges.getCount() != 0)
			{

				// A single run is stored directly. Several runs are each searched again on their
				// own, because their rows may split differently.
				if (colsRanges.getCount() == 1)
				{
					FindTablesNsRange colRange = colsRanges.inner[0];
					context.getFoundRanges().add(new FindTablesCellsRange(rowsRange.getLocation(), colRange.getLocation(), rowsRange.getLength(), colRange.getLength()));
				}
				else
				{
					FindTablesCellsRange biRange;
					IEnumerator__1<FindTablesNsRange> en = colsRanges.getEnumerator();
					while (en.moveNext())
					{
						FindTablesNsRange colRange = en.getCurrent();
						biRange = new FindTablesCellsRange(rowsRange.getLocation(), colRange.getLocation(), rowsRange.getLength(), colRange.getLength());
						FindTablesContext colSubContext = context.subContextWithRange(biRange);

						findTablesInContext(colSubContext);

						IEnumerator__1<FindTablesCellsRange> en1 = colSubContext.getFoundRanges().getEnumerator();
						while (en1.moveNext())
						{
							FindTablesCellsRange table = en1.getCurrent();
							// Sub-context results are relative to the column block, so both row
							// and column offsets are added back.
							context.getFoundRanges().add(new FindTablesCellsRange(rowsRange.getLocation() + table.getTopLeft().getX(), colRange.getLocation() + table.getTopLeft().getY(), table.getWidth(), table.getHeight()));
						}
					}
				}

				// Searches the rest of the sheet below the block.
				FindTablesContext subContext = context.subContextFromRow(rowsRange.getLocation() + rowsRange.getLength());

				findTablesInContext(subContext);

				IEnumerator__1<FindTablesCellsRange> en2 = subContext.getFoundRanges().getEnumerator();
				while (en2.moveNext())
				{
					FindTablesCellsRange table = en2.getCurrent();
					// Only a row offset is needed, since the sub-context starts at column 0.
					context.getFoundRanges().add(new FindTablesCellsRange(rowsRange.getLength() + rowsRange.getLocation() + table.getTopLeft().getX(), table.getTopLeft().getY(), table.getWidth(), table.getHeight()));
				}
			}
		}
	}

	private static void iterateUntilNonEmptyRow(FindTablesContext context)
	{
		// Stops on the first non-empty row, or at eof.
		while (context.moveNext() && context.isEmptyRow())
		{
		}
	}

	private static void iterateUntilEmptyRow(FindTablesContext context, IntList stateRow)
	{
		// Records the current row for each non-empty column. Stops on the first fully empty row,
		// leaving rowIndex on it.
		while (!context.getEof())
		{
			boolean empty = true;
			for (int c = 0; c < context.getColumnCount(); c++)
			{
				if (!context.isEmptyAt(c))
				{
					stateRow.inner[c] = context.getRowIndex();
					empty = false;
				}
			}

			if (empty)
			{
				break;
			}
			context.moveNext();
		}
	}

	/**
	 * Returns runs of adjacent columns with a non-empty cell at or after fromRow. Example:
	 * [-1,4,5,-1,6] with fromRow 4 gives location/length runs (1,2) and (4,1).
	 */
	private static List__1<FindTablesNsRange> findContiguousBlocks(IList__1<Integer> stateRow, int fromRow)
	{
		List__1<FindTablesNsRange> colsRanges = new List__1<FindTablesNsRange>(new TypeInfo(FindTablesNsRange.class));
		FindTablesNsRange range = new FindTablesNsRange();
		range.setLocation(-1);
		for (int i = 0; i < stateRow.getCount(); i++)
		{
			int lastRowNonEmpty = stateRow.getItem(i);
			boolean empty;
			if (lastRowNonEmpty < fromRow)
			{
				empty = true;
			}
			else
			{
				empty = false;
			}

			if (empty && range.getLocation() >= 0)
			{
				range.setLength(i - range.getLocation());
				// Copied because range is reused for the next run.
				colsRanges.add(new FindTablesNsRange(range));
				range.setLocation(-1);
			}
			else
			{
				if (!empty && range.getLocation() == -1)
				{
					range.setLocation(i);
				}
			}
		}

		// Closes a run that reaches the last column.
		if (range.getLocation() >= 0)
		{
			range.setLength(stateRow.getCount() - range.getLocation());
			colsRanges.add(new FindTablesNsRange(range));
		}
		return colsRanges;
	}

	/**
	 * Skips leading title rows. A row ends the titles when its last column is filled, or when all
	 * other columns are. Returns null when no rows are skipped or no row qualifies.
	 */
	private static FindTablesCellsRange removeTitles(ISourceInMemoryData data)
	{
		FindTablesCellsRange range = null;

		// A single-row range is never trimmed.
		if (data.getRowCount() > 1)
		{
			int lastColumn = data.getColumnCount() - 1;
			int firstNonTitleRow = -1;
			for (int i = 0; i < data.getRowCount(); i++)
			{
				if (!data.isEmptyCell(i, lastColumn))
				{
					firstNonTitleRow = i;
					break;
				}

				boolean hasAnotherEmptyRow = false;
				for (int j = 0; j < data.getColumnCount() - 1; j++)
				{
					if (data.isEmptyCell(i, j))
					{
						hasAnotherEmptyRow = true;
						break;
					}
				}

				if (!hasAnotherEmptyRow)
				{
					firstNonTitleRow = i;
					break;
				}
			}

			if (firstNonTitleRow > 0)
			{
				// This range is relative to data, and the caller adds the original offsets.
				range = new FindTablesCellsRange(firstNonTitleRow, 0, data.getRowCount() - firstNonTitleRow, data.getColumnCount());
			}
			return range;
		}
		return range;
	}
}
