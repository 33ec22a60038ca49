package com.lorvotor.controls;

/// <summary>
/// A class implementing QueryBuilder for MsSql
/// </summary>
public class MsSqlQueryBuilder extends SqlBasedQueryBuilder {

    // #region Constructor

    /// <summary>
    /// Initializes a new instance of the MsSqlQueryBuilder class.
    /// Constructor.
    /// </summary>
    /// <param name="conditionBuilder">The condition builder.</param>
    /// <param name="syntaxRewriter">The syntax rewriter.</param>
    public MsSqlQueryBuilder(
            SqlExpressionBuilderVisitor conditionBuilder,
            SqlSyntaxRewriterVisitor syntaxRewriter) {
        // Adds nothing of its own. All SQL Server behaviour comes from the condition builder and
        // syntax rewriter passed in.
        super(conditionBuilder, syntaxRewriter);
    }

    // #endregion
}
