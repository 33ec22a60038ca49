package com.lorvotor.controls;

/**
 * Provides SQL based data provider exposing query builder capable of resolving condition applicable for sql based data sources.
 */
public abstract class SqlBasedDataProvider extends QueryBuilderDataProvider
{
	/**
	 * Exposes the query builder capable of resolving conditions.
	 * 
	 */
	public @Override IQueryBuilder getQueryBuilder()
	{
		// Each call creates a new query builder from whatever the subclass returns for both
		// visitors at that moment.
		return new SqlBasedQueryBuilder(this.getSqlExpressionBuilder(), this.getSyntaxRewriter());
	}
	
	/**
	 * Gets {@link SqlExpressionBuilderVisitor} building conditions compatible with SQL based data provider.
	 * 
	 * @return {@link SqlExpressionBuilderVisitor} being used to build expressions.
	 */
	public abstract SqlExpressionBuilderVisitor getSqlExpressionBuilder();
	
	/**
	 * Gets {@link SqlSyntaxRewriterVisitor} translates structured query objects to string representation.
	 * 
	 * @return {@link SqlSyntaxRewriterVisitor} being used to build queries.
	 */
	public abstract SqlSyntaxRewriterVisitor getSyntaxRewriter();
	
}
