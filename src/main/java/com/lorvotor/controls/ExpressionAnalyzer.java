/*
 * Parses expression text into a tree and infers result information by walking it with an analyzer
 * visitor built on the given context.
 */
package com.lorvotor.controls;

public class ExpressionAnalyzer implements IExpressionAnalyzer
{
    public ExpressionAnalyzer(  )
    {
    }

    public IExpressionInfo parse( String expression, IEvaluationContext context )
    {
        IExpressionInfo info;
        try
        {
            ExpressionParser parser = new ExpressionParser();
            info = this.analyze( parser.parse( expression ), context );
        }
        catch ( RuntimeException e )
        {
            // Any runtime failure during parsing or analysis is logged and turns into a null
            // result, so callers must handle null.
            RPLogger.error( StringHelper.add( "Exception analyzing expression: ", e ), e );
            info = null;
        }

        return info;
    }

    public IExpressionInfo analyze( IExp expression, IEvaluationContext context )
    {
        ExpressionAnalyzerVisitor typeInferer = new ExpressionAnalyzerVisitor( context );
        // If the visitor stops the walk by returning false, the result falls back to the
        // expression typed as DataType.STRING1.
        return expression.accept( typeInferer ) ? typeInferer.getResult() : new ExpressionInfo( expression, DataType.STRING1 );
    }
}
