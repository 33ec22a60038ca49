/*
 * Evaluates expression trees by compiling each one with a visitor into a function of the
 * evaluation context, then invoking that function on the given context. Aggregation is passed
 * straight to the context. The date-time service the compiler needs is resolved lazily through the
 * service resolver.
 */
package com.lorvotor.controls;

public class ExpressionEvaluator implements IExpressionEvaluator
{
    public ExpressionEvaluator( IServiceResolver serviceResolver )
    {
        setServiceResolver( serviceResolver );
    }

    private IServiceResolver _serviceResolver;
    private IServiceResolver setServiceResolver( IServiceResolver value )
    {
        this._serviceResolver = value;
        return value;
    }

    private IServiceResolver getServiceResolver()
    {
        return _serviceResolver;
    }

    private IDateTimeService internalDateTimeservice;
    /**
     * Resolves the service on first use and keeps it in the field. A null resolution is not kept,
     * so the resolver is asked again on the next call.
     */
    private IDateTimeService getDateTimeService()
    {
        IDateTimeService internalDateTimeservice;
        if ( this.internalDateTimeservice != null )
        {
            internalDateTimeservice = this.internalDateTimeservice;
        }
        else
        {
            internalDateTimeservice = ( IDateTimeService )getServiceResolver().resolve( new TypeInfo( IDateTimeService.class ) );
            this.internalDateTimeservice = internalDateTimeservice;
        }

        return internalDateTimeservice;
    }

    public Object evaluate( IExp expression, IEvaluationContext context )
    {
        final CompileVisitor compileVisitor = new CompileVisitor( getDateTimeService() );
        // The accept result is not checked. A null compiled function gives a null value rather
        // than an exception.
        expression.accept( compileVisitor );
        Func__2<IEvaluationContext, Object> result = compileVisitor.getResult();
        return result == null ? null : result.invoke( context );
    }

    public void aggregate( IExpressionInfo expressionInfo, IEvaluationContext context )
    {
        // The context does the aggregation work, receiving the expression with the aggregations
        // collected for it.
        context.aggregate( expressionInfo.getExpression(), expressionInfo.getAggregations() );
    }
}
