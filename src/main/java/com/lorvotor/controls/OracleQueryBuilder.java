/*
 * Oracle query builder that hands its expression builder and syntax rewriter to the base.
 */
package com.lorvotor.controls;

public class OracleQueryBuilder extends SqlBasedQueryBuilder
{
	public OracleQueryBuilder(SqlExpressionBuilderVisitor conditionBuilder, SqlSyntaxRewriterVisitor syntaxRewriter) {
		super(conditionBuilder, syntaxRewriter);
	}
}
