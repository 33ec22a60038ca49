package com.lorvotor.controls;

/**
 * Represents a table named directly.
 */
public class SqlTableReference extends SqlExpression implements ISqlTableReference
{
	/**
	 * Initializes a new instance of {@link SqlTableReference} class using specified table name.
	 * 
	 * @param tableName table name.
	 */
	public SqlTableReference(String tableName)
	{
		this.setTableName(tableName);
	}

	private String _tableName;

	private String setTableName(String value)
	{
		this._tableName = value;
		return value;
	}

	@Override public String getTableName()
	{
		return this._tableName;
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
