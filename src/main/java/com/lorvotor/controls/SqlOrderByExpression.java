package com.lorvotor.controls;

/**
 * Represents one sort key of an order by clause.
 */
public class SqlOrderByExpression extends SqlExpression implements ISqlOrderByExpression
{
	/**
	 * Initializes a new instance of {@link SqlOrderByExpression} class using specified column and direction.
	 * 
	 * @param column expression to sort by.
	 * @param isDescending true to sort in descending order.
	 */
	public SqlOrderByExpression(ISqlFieldExpression column, boolean isDescending)
	{
		this.setColumn(column);
		this.setIsDescending(isDescending);
	}

	private ISqlFieldExpression _column;

	private ISqlFieldExpression setColumn(ISqlFieldExpression value)
	{
		this._column = value;
		return value;
	}

	@Override public ISqlFieldExpression getColumn()
	{
		return this._column;
	}

	private boolean _isDescending;

	private boolean setIsDescending(boolean value)
	{
		this._isDescending = value;
		return value;
	}

	@Override public boolean getIsDescending()
	{
		return this._isDescending;
	}

	/**
	 * Accepts {@link ISqlVisitor} to visit element.
	 * 
	 * @param visitor visitor to be used.
	 * @return true if traversal succeeded; otherwise false.
	 */
	@Override public boolean accept(ISqlVisitor visitor)
	{
		return visitor.visitEnter(this) && this.getColumn().accept(visitor) && visitor.visitLeave(this);
	}
}
