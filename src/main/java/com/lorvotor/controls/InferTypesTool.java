package com.lorvotor.controls;

import java.util.Calendar;

/**
 * A utility for inferring types from the value of cells accessible via {@link ISourceInMemoryData}.
 */
public class InferTypesTool {
	/**
	 * Order matters: the first pattern that parses wins, so month-first patterns such as
	 * MM/dd/yyyy are tried before day-first ones.
	 */
	private static String[] inferDateFormats = new String[] { ("dd-MMM-yyyy hh:mm:ss a"), ("d-MMM-yyyy h:m:s a"), ("MM/dd/yyyy"), ("M/d/yyyy"), ("MM/dd/yy"), ("M/d/yy"), ("MM/dd/yy HH:mm"), ("M/d/yy H:m"), ("MM/dd/yy HH:mm:ss"), ("M/d/yy H:m:s"), ("MM/dd/yyyy HH:mm"), ("M/d/yyyy H:m"), ("MM/dd/yyyy HH:mm:ss"), ("M/d/yyyy H:m:s"), ("dd/MM/yyyy"), ("d/M/yyyy"), ("dd/MM/yyyy HH:mm"), ("d/M/yyyy H:m"), ("dd/MM/yyyy HH:mm:ss"), ("d/M/yyyy H:m:s"), ("yyyy-MM-dd HH:mm:ss Z"), ("yyyy-M-d H:m:s Z"), ("yyyy-MM-dd HH:mm:ss"), ("yyyy-M-d H:m:s"), ("yyyy-MM-dd HH:mm"), ("yyyy-M-d H:m"), ("yyyyMMdd"), ("MM/dd/yyyy hh:mm:ss a"), ("M/d/yyyy h:m:s a"), ("yyyy-MM-dd"), ("yyyy-M-d"), ("yyyy-MM-dd HH:mm:ss.S"), ("yyyy-M-d H:m:s.S"), ("yyyy-MM-dd HH:mm:ss.S ZZZZZ"), ("yyyy-M-d H:m:s.S ZZZZZ"), ("HH:mm"), ("H:m"), ("HH:mm:ss.S"), ("H:m:s.S") };
	/**
	 * Returns an instance of {@link InferTypesResult}, which represents the result of the inference performed over the specified data.
	 @param data An instance of {@link ISourceInMemoryData} whose data should be inferred.
	 @param rowsToExplore The number of rows to examine in the data.
	 @param userDateFormat If specified, this format is used for date types.

	 */
	public static InferTypesResult inferTypes(ISourceInMemoryData data, int rowsToExplore, String userDateFormat) {
		InferTypesResult result;
		int colCount = data.getColumnCount();
		int dataRowCount = data.getRowCount();
		// With zero rows to sample, the result is returned with no columns set.
		int min = Math.min(dataRowCount, rowsToExplore);
		if (min != 0) {
			// Sampling stride spreads the sample over the whole data, e.g. 1000 rows with 100 to
			// explore gives 10.0, so rows 0, 10, 20 and so on are read.
			float intervalRows = dataRowCount / ((float)(min) * 1.0f);
			if (intervalRows < 1) {
				intervalRows = 1.0f;
			}

			//  determine if done
			boolean[] columnResolved = new boolean[colCount];
			int[] columnNullCount = new int[colCount];
			int[] columnInferredType = new int[colCount];
			int columnResolvedCount = 0;
			Dictionary__2<Integer, Dictionary__2<String, Number>> colDateFormatUses = new Dictionary__2<Integer, Dictionary__2<String, Number>>(new TypeInfo(Integer.class), new TypeInfo(Dictionary__2.class, new TypeInfo[0]));
			for (int c = 0; c < colCount; c++){
				//  undefined until a value is seen
				columnInferredType[c] = -1;
			}

			for (int r = 0; r < min; r++) {
				if (columnResolvedCount == colCount) {
					// we are done
					break;
				}

				// Fractional positions are truncated when read, e.g. a stride of 2.5 reads rows 0,
				// 2, 5, 7.
				float row = (float)r * intervalRows;
				if (row >= dataRowCount) {
					break;
				}

				for (int c = 0; c < colCount; c++) {
					if (columnResolved[c] == true) {
						//  we are done for this column
						continue;
					} 
					int type = -1;  //  undefined
					Object value = data.getDataAt((int)row, c);
					// Blank strings and any string starting with "#" count toward the null tally,
					// not toward a type.
					if (isNullValue(value) || isExpressionError(value)) {
						columnNullCount[c]++;
					} else if (value instanceof String) {
						String str = (String)Caster.dynamicCast(value, String.class);
						String formatMatching = null;
						boolean isNumeric = false;
						// The name test is case-insensitive. Date formats are tried before numbers
						// here, so a value like "20200101" that fits yyyyMMdd becomes a date, not
						// a number.
						if (StringHelper.toLowerCaseInvariant(data.getColumnName(c)).contains("date")) {
							//  columns named as dates try date formats first
							formatMatching = getDateFormatMatching(str, userDateFormat);
							if (StringHelper.areEqual(formatMatching, null) && isNumeric(str)) {
								isNumeric = true;
								type = DataType.NUMBER.getValue();
							}
						} else {
							if (isNumeric(str)) {
								isNumeric = true;
								type = DataType.NUMBER.getValue();
							} else {
								formatMatching = getDateFormatMatching(str, userDateFormat);
							}
						}
						if (StringHelper.areNotEqual(formatMatching, null)) {
							incrementDateFormatUsage(c, formatMatching, colDateFormatUses);
							type = DataType.DATE_TIME.getValue();
						} else {
							if (!isNumeric) {
								// just treat as string for now
								type = DataType.STRING1.getValue();
							}
						}
						columnInferredType[c] = type;
					} else if (value instanceof Calendar) {
						columnInferredType[c] = DataType.DATE_TIME.getValue();
						type = DataType.DATE_TIME.getValue();							
					} else if (value instanceof Integer || value instanceof Integer || value instanceof Float || value instanceof Double || Caster.dynamicCast(value, Double.class) != null) {
						type = DataType.NUMBER.getValue();
					} else {
						type = DataType.STRING1.getValue();
					}

					// A string type is final: the column is skipped for later rows, and sampling
					// stops once every column is resolved.
					if (type == DataType.STRING1.getValue()) {
						// a string value settles the column's type
						columnInferredType[c] = DataType.STRING1.getValue();
						columnResolved[c] = true;
						columnResolvedCount++;
					}
				}
			}
			// Create columns
			List__1<InferTypesResultColumn> resultColumns = new List__1<InferTypesResultColumn>(new TypeInfo(InferTypesResultColumn.class));
			for (int c = 0; c < colCount; c++) {
				int colType = columnInferredType[c];
				int nullsCount = columnNullCount[c];

				DataType type;
				String dateFormat = null;

				if (colType < 0){
					// Compared against the sample size, not the full row count.
					if (nullsCount == min) {
						//  all null bound columns are string types
						type = DataType.STRING1;
					} else {
						//  default to number type
						type = DataType.NUMBER;
					}
				} else {
					type = DataType.valueOf(colType);
				}

				if (type == DataType.DATE_TIME) {
					//  test for time
					String mostUsedFormat = colDateFormatUses.containsKey(c) ? getMostUsedDateFormat(colDateFormatUses.getItem(c)) : null;
					if (StringHelper.areNotEqual(mostUsedFormat, null)) {
						dateFormat = mostUsedFormat;
						// The check is case-insensitive. A format with a time and no "M", e.g.
						// "HH:mm:ss.S", becomes TIME. One with no "h:m", e.g. "yyyyMMdd",
						// becomes DATE. Others, e.g. "MM/dd/yyyy HH:mm", stay DATE_TIME.
						if (StringHelper.toLowerCaseInvariant(mostUsedFormat).contains("h:m")) {
							//  this might still be datetime vs just time
							if (!mostUsedFormat.contains("M")) {
								type = DataType.TIME;
							}
						} else {
							type = DataType.DATE;
						}
					}
				}

				InferTypesResultColumn resultColumn = new InferTypesResultColumn();
				resultColumn.setType(type);
				resultColumn.setDateFormat(dateFormat);
				resultColumns.add(resultColumn);
			}

			result = new InferTypesResult();
			result.setColumns(resultColumns);
		} else {
			result = new InferTypesResult();
		}
		return result;
	}

	/**
	 * The per-column count table is created on the first match for that column.
	 */
	private static void incrementDateFormatUsage(int col, String dateFormat, Dictionary__2<Integer, Dictionary__2<String, Number>> colDateFormatUses) {
		Dictionary__2<String, Number> colInfo = colDateFormatUses.containsKey(col) ? colDateFormatUses.getItem(col) : null;
		if (colInfo == null) {
			colInfo = new Dictionary__2<String, Number>(new TypeInfo(String.class), new TypeInfo(Number.class, new TypeInfo[0]));
					colDateFormatUses.setItem(col, colInfo);
		}

		colInfo.setItem(dateFormat, (colInfo.containsKey(dateFormat) ? colInfo.getItem(dateFormat) : Integer.valueOf(0)).intValue() + 1);
	}

	/**
	 * A user format replaces the built-in list entirely. Returns the first matching format, or
	 * null if none parse.
	 */
	private static String getDateFormatMatching(String str, String userDateFormat) {
		String[] dateFormats;
		if (StringHelper.areEqual(userDateFormat, null)) {
			dateFormats = inferDateFormats;
		} else {
			dateFormats = new String[] { userDateFormat };
		}

		for (int i = 0; i < dateFormats.length; i++) {
			String format = dateFormats[i];
			boolean matches = matchesDateFormat(str, format);
			if (matches) {
				return format;
			}
		}
		return null;
	}

	/**
	 * Invariant culture keeps matching independent of the device locale. The parsed value is
	 * discarded.
	 */
	private static boolean matchesDateFormat(String str, String dateFormat) {
		CultureInfo invariantCulture = CultureInfo.getInvariantCulture();
		DateTimeStyles styles = DateTimeStyles.NONE;
		ByRefParam<Calendar> dateTime = new ByRefParam<Calendar>(null);
		return DateHelpers.tryParseDate(str, dateFormat, invariantCulture, styles, dateTime);
	}

	/**
	 * Only a strictly higher count replaces the current pick, so ties keep the first format
	 * enumerated. Returns null when the table is empty.
	 */
	private static String getMostUsedDateFormat(Dictionary__2<String, Number> dictionary) {
		int mostUsedCount = 0;
		String mostUsedFormat = null;
		for (IEnumerator__1<String> keys = dictionary.getKeys().getEnumerator(); keys.moveNext();) {
			String format = keys.getCurrent();
			Number uses = dictionary.getItem(format);
			if (uses != null && uses.intValue() > mostUsedCount) {
				mostUsedFormat = format;
					mostUsedCount = uses.intValue();
			}
		}
		return mostUsedFormat;
	}

	/**
	 * Only parse success matters; the parsed value is discarded.
	 */
	private static boolean isNumeric(String s) {
		ByRefParam<Double> result = new ByRefParam<Double>(0.0);
		return NumberUtil.tryParseDouble(s, result);
	}

	private static boolean isNullValue(Object value) {
		return value == null || (value instanceof String && ((String)value).trim().length() == 0);
	}

	private static boolean isExpressionError(Object value) {
		return value instanceof String && ((String)value).startsWith("#");
	}
}
