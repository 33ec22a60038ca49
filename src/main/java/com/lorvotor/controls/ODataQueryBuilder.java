/*
 * SQL-based query builder that passes the given expression builder and syntax rewriter to its base
 * unchanged.
 */
package com.lorvotor.controls;

public class ODataQueryBuilder extends SqlBasedQueryBuilder
{
    public ODataQueryBuilder(SqlExpressionBuilderVisitor conditionBuilder, SqlSyntaxRewriterVisitor syntaxRewriter)
    {
        super(conditionBuilder, syntaxRewriter);
    }
}
