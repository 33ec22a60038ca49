package com.lorvotor.controls;

/**
 * Represents a date or time column truncated to a date aggregation, with specified table alias.
 */
public class SqlDateTimeAggregatedColumn extends SqlExpression implements ISqlDateTimeAggregatedColumn
{
	/**
	 * Initializes a new instance of {@link SqlDateTimeAggregatedColumn} class.
	 * 
	 * @param tableAlias table alias the column belongs to.
	 * @param columnName column name.
	 * @param aggregation part of the date the column is grouped by.
	 */
	public SqlDateTimeAggregatedColumn(String tableAlias, String columnName, DateAggregationType aggregation)
	{
		this.setTableAlias(tableAlias);
		this.setColumnName(columnName);
		this.setAggregation(aggregation);
	}

	private String _tableAlias;

	private String setTableAlias(String value)
	{
		this._tableAlias = value;
		return value;
	}

	@Override public String getTableAlias()
	{
		return this._tableAlias;
	}

	private String _columnName;

	private String setColumnName(String value)
	{
		this._columnName = value;
		return value;
	}

	@Override public String getColumnName()
	{
		return this._columnName;
	}

	private DateAggregationType _aggregation;

	private DateAggregationType setAggregation(DateAggregationType value)
	{
		this._aggregation = value;
		return value;
	}

	@Override public DateAggregationType getAggregation()
	{
		return this._aggregation;
	}

	/**
	 * Accepts {@link ISqlVisitor} to visit element.
	 * 
	 * @param visitor visitor to be used.
	 * @return true if traversal succeeded; otherwise false.
	 */
	@Override public boolean accept(ISqlVisitor visitor)
	{
		return visitor.visitEnter(this) && visitor.visitLeave(this);
	}
}
