package com.lorvotor.controls;

/**
 * Represents expression aggregated using the specific aggregation function.
 * 
 */
public class SqlAggregatedExpression extends SqlExpression implements ISqlAggregatedExpression
{
	/**
	 * Initializes a new instance of {@link SqlAggregatedExpression} class using specified expression and aggregation type.
	 * 
	 * @param expression expression being aggregated.
	 * @param aggregation the aggregation function type.
	 */
	public SqlAggregatedExpression(ISqlFieldExpression expression, AggregationType aggregation)
	{
		// Both values are fixed at construction, and the setters are private. No null check is
		// made.
		this.setExpression(expression);
		this.setAggregation(aggregation);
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
	public String getTableAlias()
	{
		return this._tableAlias;
	}

	private ISqlFieldExpression _expression;

	private ISqlFieldExpression setExpression(ISqlFieldExpression value)
	{
		this._expression = value;
		return value;
	}
	
	/**
	 * Gets expression being aggregated.
	 * 
	 * @return ISqlFieldExpression containing expression aggregated.
	 */
	@Override public ISqlFieldExpression getExpression()
	{
		return this._expression;
	}

	private AggregationType _aggregation;

	private AggregationType setAggregation(AggregationType value)
	{
		this._aggregation = value;
		return value;
	}
	
	/**
	 * Gets the aggregation function type.
	 * 
	 * @return AggregationType containing aggregation function type.
	 */
	@Override public AggregationType getAggregation()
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
		// Runs visitEnter, then the aggregated expression, then visitLeave. The && chain stops at
		// the first false, so visitLeave runs only after the inner expression was visited
		// successfully.
		return visitor.visitEnter(this) && this.getExpression().accept(visitor) && visitor.visitLeave(this);
	}


	
}
