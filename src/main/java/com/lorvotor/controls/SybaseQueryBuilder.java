/*
 * Passes the given condition builder and syntax rewriter unchanged to the SQL-based base builder.
 */
package com.lorvotor.controls;

public class SybaseQueryBuilder extends SqlBasedQueryBuilder
{
    // #region Constructors
    public SybaseQueryBuilder(SqlExpressionBuilderVisitor conditionBuilder, SqlSyntaxRewriterVisitor syntaxRewriter)
    {
        super(conditionBuilder, syntaxRewriter);
    }
    // #endregion
}
