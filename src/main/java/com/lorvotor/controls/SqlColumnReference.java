package com.lorvotor.controls;

/**
 * Represents column reference with specified table alias.
 */
public class SqlColumnReference extends SqlExpression implements ISqlColumnReference
{
	/**
	 * Initializes a new instance of {@link SqlColumnReference} class using specified table alias and column name.
	 * 
	 * @param tableAlias table alias the column belongs to.
	 * @param columnName column name.
	 */
	public SqlColumnReference(String tableAlias, String columnName)
	{
		// Names are stored exactly as given, with no quoting and no null checks.
		this.setTableAlias(tableAlias);
		this.setColumnName(columnName);
	}
	
	private String _tableAlias;

	private String setTableAlias(String value)
	{
		this._tableAlias = value;
		return value;
	}
	
	/**
	 * Gets table alias the column belongs to.
	 * 
	 * @return string containing table alias.
	 */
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
	
	/**
	 * Gets column name.
	 * 
	 * @return string containing column name (field name format).
	 */
	@Override public String getColumnName()
	{
		return this._columnName;
	}

	/**
	 * Accepts {@link ISqlVisitor} to visit element.
	 * 
	 * @param visitor visitor to be used.
	 * @return true if traversal succeeded; otherwise false.
	 */
	@Override public boolean accept(ISqlVisitor visitor)
	{
		// This is a leaf node with no child elements, so visitLeave directly follows a successful
		// visitEnter.
		return visitor.visitEnter(this) && visitor.visitLeave(this);
	}


	
}
