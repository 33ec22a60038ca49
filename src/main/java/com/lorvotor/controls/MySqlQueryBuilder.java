/*
 * MySQL query builder that passes its condition builder and syntax rewriter unchanged to the SQL
 * base builder.
 */
package com.lorvotor.controls;

public class MySqlQueryBuilder extends SqlBasedQueryBuilder
{
	//#region .ctor
	public MySqlQueryBuilder(SqlExpressionBuilderVisitor conditionBuilder, SqlSyntaxRewriterVisitor syntaxRewriter)
	{
		super(conditionBuilder, syntaxRewriter);
	}
	//#endregion
}
