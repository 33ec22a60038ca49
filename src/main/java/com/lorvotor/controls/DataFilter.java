package com.lorvotor.controls;

/**
 * Pairs a column name with a filter expression, both set only in the constructor. toString gives
 * "[column:expression]" and throws a NullPointerException when the description is null.
 */
public class DataFilter implements IDataFilter {
	/// <summary>
	/// Initializes a new instance of the <see cref="DataFilter"/> class.
	/// </summary>
	/// <param name="columnName">Name of the column.</param>
	/// <param name="description">The description.</param>
	public DataFilter(String columnName, IExpressionInfo description) {
		setColumnName(columnName);
		setFilterDescription(description);
	}

	/// <summary>
	/// Gets the name of the column.
	/// </summary>
	private String _columnName;

	private String setColumnName(String value) {
		_columnName = value;
		return value;
	}

	@Override
	public String getColumnName() {
		return _columnName;
	}

	/// <summary>
	/// Gets the filter description.
	/// </summary>
	private IExpressionInfo _filterDescription;

	private IExpressionInfo setFilterDescription(IExpressionInfo value) {
		_filterDescription = value;
		return value;
	}

	@Override
	public IExpressionInfo getFilterDescription() {
		return _filterDescription;
	}

	/**
	 * Returns a <see cref="string"/> that represents this instance.
	 *
	 */
	@Override
	public String toString() {
		return StringHelper.format("[{0}:{1}]", getColumnName(), getFilterDescription().getExpression());
	}
}
