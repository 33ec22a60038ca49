package com.lorvotor.controls;

/**
 * Pairs a column name with a FormattingSpec. Both are set once through private setters in the
 * constructor, with no null check.
 */
public class DataFormatting implements IDataFormatting {
	// <summary>
	// Initializes a new instance of the <see cref="DataFormatting"/> class.
	// </summary>
	// <param name="columnName">Name of column referenced</param>
	// <param name="formatDescription">Formatting description.</param>
	public DataFormatting(String columnName, FormattingSpec formatDescription) {
		setColumnName(columnName);
		setFormatDescription(formatDescription);
	}

	// <summary>
	// Gets the column name this formatting is associated with.
	// </summary>
	private String _columnName;

	private String setColumnName(String value) {
		_columnName = value;
		return value;
	}

	@Override
	public String getColumnName() {
		return _columnName;
	}

	// <summary>
	// Gets the format description.
	// </summary>
	private FormattingSpec _formatDescription;

	private FormattingSpec setFormatDescription(FormattingSpec value) {
		_formatDescription = value;
		return value;
	}

	@Override
	public FormattingSpec getFormatDescription() {
		return _formatDescription;
	}
}
