package com.lorvotor.controls;

/// <summary>
/// A class implementing ExpressionBuilderVisitor to build MsSQL conditional expressions.
/// </summary>
public class MsSqlExpressionBuilderVisitor extends
        SqlExpressionBuilderVisitor
{
}
