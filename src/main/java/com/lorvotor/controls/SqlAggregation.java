package com.lorvotor.controls;

/**
 * Represents correlated sub query.
 * 
 */
public class SqlAggregation extends SqlExpression implements ISqlAggregation
{
	/**
	 * Initializes a new instance of  {@link SqlAggregation} class using specified subquery.
	 * 
	 * @param subquery {@link ISqlSelectStatement} containing subquery.
	 */
	public SqlAggregation(ISqlSelectStatement subquery)
	{
		// The subquery is fixed at construction, and no null check is made.
		this.setSubquery(subquery);
	}
	
	private ISqlSelectStatement _subquery;

	private ISqlSelectStatement setSubquery(ISqlSelectStatement value)
	{
		this._subquery = value;
		return value;
	}
	
	/**
	 * Gets subquery for correlated subquery.
	 * 
	 * @return {@link ISqlSelectStatement} containing subquery.
	 */
	@Override public ISqlSelectStatement getSubquery()
	{
		return this._subquery;
	}

	/**
	 * Accepts {@link ISqlVisitor} to visit element.
	 * 
	 * @param visitor visitor to be used.
	 * @return true if traversal succeeded; otherwise false.
	 */
	@Override public boolean accept(ISqlVisitor visitor)
	{
		// The whole subquery is traversed between visitEnter and visitLeave. A false from any step
		// ends the traversal.
		return visitor.visitEnter(this) && this.getSubquery().accept(visitor) && visitor.visitLeave(this);
	}


	
}
