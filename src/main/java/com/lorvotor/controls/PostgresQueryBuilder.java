/*
 * SQL query builder for Postgres that passes its condition builder and syntax rewriter straight to
 * the base class.
 */
package com.lorvotor.controls;

public class PostgresQueryBuilder extends SqlBasedQueryBuilder
{
	public PostgresQueryBuilder(SqlExpressionBuilderVisitor conditionBuilder, SqlSyntaxRewriterVisitor syntaxRewriter)
{
	super(conditionBuilder, syntaxRewriter);
}
}
