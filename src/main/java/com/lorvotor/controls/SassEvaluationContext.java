/*
 * Evaluates expressions row by row against an XMLA spec. The caller fills the current row through
 * setContext, calls aggregate for that row, then calls setPrevious to make it the previous row.
 * Aggregators are keyed by the text of their function call and persist across rows, so their state
 * accumulates until getAggregationValue reads it. previous() calls evaluate their argument by
 * temporarily swapping the previous row in as the current one.
 */
package com.lorvotor.controls;

public class SassEvaluationContext implements IEvaluationContext 
{
    public SassEvaluationContext(XmlaSpec spec, IExpressionEvaluator evaluator)
    {
        setSpec(spec);
        setEvaluator(evaluator);
    }
    
    private XmlaSpec setSpec(XmlaSpec value)
    {
        return _spec = value;
    }
    
    private XmlaSpec getSpec()
    {
        return _spec;
    }
    
    private XmlaSpec _spec;
    
    private IExpressionEvaluator setEvaluator(IExpressionEvaluator value)
    {
        return _evaluator = value;
    }
    
    private IExpressionEvaluator getEvaluator()
    {
        return _evaluator;
    }
    
    private IExpressionEvaluator _evaluator;
    
    @Override
    public DataType getColumnType(String columnName)
    {
        // Looks up the first measure whose caption equals the column name.
        XmlaMeasure measure = EnumerableLinq.firstOrDefault(new TypeInfo(XmlaMeasure.class), getSpec().getMeasures(), new Func__2<XmlaMeasure, Boolean>()
        {
            @Override
            public Boolean invoke(XmlaMeasure m)
            {
                return StringHelper.areEqual(m.getCaption(), columnName);
            }
        });
        
        // Looks up the first row dimension with the same caption; it only matters when no measure
        // matches.
        XmlaDimensionElement rowdim = EnumerableLinq.firstOrDefault(new TypeInfo(XmlaDimensionElement.class), getSpec().getRows(), new Func__2<XmlaDimensionElement, Boolean>()
        {
            @Override
            public Boolean invoke(XmlaDimensionElement m)
            {
                return StringHelper.areEqual(m.getCaption(), columnName);
            }
        });
        
        // Traces as follows: a calculated measure gives its type from mapping, or ANY if it has no
        // entry; a plain measure gives NUMBER; no measure but a row-dimension match gives STRING1;
        // anything else gives ANY.
        return measure != null ? measure.getIsCalculated() ? mapping.containsKey(columnName) ? mapping.getItem(columnName) : DataType.ANY : DataType.NUMBER : rowdim != null ? DataType.STRING1 : DataType.ANY;
    }
    
    private IDictionary__2<String, DataType> mapping = new Dictionary__2<String, DataType>(new TypeInfo(String.class), new TypeInfo(DataType.class));
    
    /**
     * Keyed by FunctionCall.toString, so identical calls written twice share one aggregator and
     * its accumulated state.
     */
    private IDictionary__2<String, IAggregator> aggregators = new Dictionary__2<String, IAggregator>(new TypeInfo(String.class), new TypeInfo(IAggregator.class));
    private IDictionary__2<String, Object> contextRow = new Dictionary__2<String, Object>(new TypeInfo(String.class), new TypeInfo(Object.class));
    /**
     * This stays null until the first setPrevious, which is what evaluatePrevious checks for on
     * the first row.
     */
    private IDictionary__2<String, Object> previousRow;
    
    public void setContext(String columnName, Object value)
    {
        // Setting the same column again overwrites the earlier value in the current row.
        contextRow.setItem(columnName, value);
    }
    
    public void setPrevious()
    {
        // The current row becomes the previous row, and later setContext calls fill a fresh map.
        previousRow = contextRow;
        contextRow = new Dictionary__2<String, Object>(new TypeInfo(String.class), new TypeInfo(Object.class));
    }
    
    @Override
    public Object getColumnValue(String columnName)
    {
        // An unset column yields null rather than an error.
        return contextRow.containsKey(columnName) ? contextRow.getItem(columnName) : null;
    }
    
    @Override
    public boolean distinct(String columnName, Object value)
    {
        throw new NotImplementedException();
    }
    
    @Override
    public void aggregate(IExp expression, IList__1<IExp> aggregations)
    {
        IEnumerator__1<FunctionCall> en = EnumerableLinq.<FunctionCall>cast(new TypeInfo(FunctionCall.class), aggregations).getEnumerator();
        while (en.moveNext())
        {
            FunctionCall functionCall = en.getCurrent();
            String key = functionCall.toString();
            
            // Each aggregator is created lazily the first time its call text appears, and reused
            // for every later row.
            if (!aggregators.containsKey(key))
            {
                aggregators.setItem(key, createAggregator(functionCall));
            }
            
            // Feeds the aggregator the first argument evaluated against the current row; for
            // top(Sales, 5) the value of Sales is added, while 5 was consumed at creation.
            aggregators.getItem(key).addObject(getEvaluator().evaluate(EnumerableLinq.first(new TypeInfo(IExp.class), functionCall.getArguments()), this));
        }
    }
    
    @Override
    public Object getAggregationValue(IExp expression)
    {
        String key = expression.toString();
            
        // Uses the same toString key as aggregate; a call that was never aggregated returns null.
        return aggregators.containsKey(key) ? aggregators.getItem(key).getObjectValue() : null;
    }
    
    private IAggregator createAggregator(final FunctionCall expression)
    {
        IAggregator aggregator = null;
        
        // The function name is lowercased, so "SUM" and "sum" pick the same aggregator.
        switch (StringHelper.toLowerCaseInvariant(expression.getFunctionName()))
        {
            case "row":
                aggregator = new CurrentRowAggregator();
                break;
                
            case "previous":
                // The callback defers evaluation until the aggregator asks for a value, so it sees
                // whatever previousRow holds at that moment.
                aggregator = new PreviousAggregator(new Func__1<Object>()
                {
                    @Override
                    public Object invoke()
                    {
                        return evaluatePrevious(expression);
                    }
                });
                break;
                
            case "top":
                // The count is read from the last argument only once, when the aggregator is
                // created: top(Sales, 5) builds TopAggregator(5), and later rows cannot change it.
                aggregator = new TopAggregator(TypeHelperObject.convertToInt32(getEvaluator().evaluate(EnumerableLinq.last(new TypeInfo(IExp.class), expression.getArguments()), this)));
                break;
                
            case "toppercent":
                aggregator = new TopPercentAggregator(TypeHelperObject.convertToInt32(getEvaluator().evaluate(EnumerableLinq.last(new TypeInfo(IExp.class), expression.getArguments()), this)));
                break;
                
            case "bottom":
                aggregator = new BottomAggregator(TypeHelperObject.convertToInt32(getEvaluator().evaluate(EnumerableLinq.last(new TypeInfo(IExp.class), expression.getArguments()), this)));
                break;
                
            case "bottompercent":
                aggregator = new BottomPercentAggregator(TypeHelperObject.convertToInt32(getEvaluator().evaluate(EnumerableLinq.last(new TypeInfo(IExp.class), expression.getArguments()), this)));
                break;
                
            case "count":
                aggregator = new CountAggregator();
                break;
                
            case "min":
                aggregator = new MinAggregator();
                break;
                
            case "max":
                aggregator = new MaxAggregator();
                break;
                
            case "sum":
                aggregator = new SumAggregator();
                break;
                
            case "average":
                aggregator = new AvgAggregator();
                break;
                
            case "stdev": 
                aggregator = new StDevAggregator();
                break;
                
            case "var": 
                aggregator = new VarAggregator();
                break;
                
            case "countif": 
            case "minif":
            case "maxif":
            case "sumif":
            case "averageif":
            case "stdevif":
            case "varif":
                // Because this throws before aggregators.setItem runs, nothing is cached for the
                // failing call, and each later aggregate call throws again.
                throw new NotImplementedException();
                
            default:
                throw new NotImplementedException();
        }
        
        return aggregator;
    }
    
    private Object evaluatePrevious(final FunctionCall expression)
    {
        if (previousRow == null)
        {
            // On the first row, a second argument serves as the default: previous(Sales, 0) yields
            // 0, while previous(Sales) yields null.
            return EnumerableLinq.count(new TypeInfo(IExp.class), expression.getArguments()) > 1 ? getEvaluator().evaluate(EnumerableLinq.last(new TypeInfo(IExp.class), expression.getArguments()), this) : null;
        }
        
        IDictionary__2<String, Object> currentRow = contextRow;
        
        // getColumnValue reads contextRow, so this swap makes the first argument resolve against
        // the previous row's values.
        contextRow = previousRow;
        
        try
        {
            return getEvaluator().evaluate(EnumerableLinq.first(new TypeInfo(IExp.class), expression.getArguments()), this);
        }
        catch (Exception e)
        {
            // An evaluation failure on the previous row is reported as null instead of
            // propagating.
            return null;
        }
        finally
        {
            // The current row is restored even after an exception; otherwise later lookups would
            // keep reading the previous row.
            contextRow = currentRow;
        }
    }
}
