package com.lorvotor.controls;

/**
 * Represents one column of a select list: a field expression and the alias it is returned under.
 */
public class SqlSelectExpression extends SqlExpression implements ISqlSelectExpression
{
	/**
	 * Initializes a new instance of {@link SqlSelectExpression} class using specified expression and alias.
	 * 
	 * @param columnExpression expression that computes the column.
	 * @param columnAlias alias of the column.
	 */
	public SqlSelectExpression(ISqlFieldExpression columnExpression, String columnAlias)
	{
		this.setColumnExpression(columnExpression);
		this.setColumnAlias(columnAlias);
	}

	private ISqlFieldExpression _columnExpression;

	private ISqlFieldExpression setColumnExpression(ISqlFieldExpression value)
	{
		this._columnExpression = value;
		return value;
	}

	@Override public ISqlFieldExpression getColumnExpression()
	{
		return this._columnExpression;
	}

	private String _columnAlias;

	private String setColumnAlias(String value)
	{
		this._columnAlias = value;
		return value;
	}

	@Override public String getColumnAlias()
	{
		return this._columnAlias;
	}

	/**
	 * Accepts {@link ISqlVisitor} to visit element.
	 * 
	 * @param visitor visitor to be used.
	 * @return true if traversal succeeded; otherwise false.
	 */
	@Override public boolean accept(ISqlVisitor visitor)
	{
		// The column expression is visited between enter and leave, so its text is on the stack
		// when the alias is added.
		return visitor.visitEnter(this) && this.getColumnExpression().accept(visitor) && visitor.visitLeave(this);
	}
}
