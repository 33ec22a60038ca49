package com.lorvotor.controls;

/**
 * SQL-based query builder for SQLite that passes both visitors straight to the base class.
 */
public class SqLiteQueryBuilder extends SqlBasedQueryBuilder
{
	public SqLiteQueryBuilder(SqlExpressionBuilderVisitor conditionBuilder, SqlSyntaxRewriterVisitor syntaxRewriter)
	{
		super(conditionBuilder, syntaxRewriter);

	}
}
