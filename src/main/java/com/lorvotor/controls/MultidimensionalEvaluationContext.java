/*
 * Keeps the state used to evaluate expressions over multidimensional result rows. That state is a
 * current row of column values, the row before it, and one aggregator for each distinct
 * aggregation call text. Callers fill the current row with setContext, pass its aggregation calls
 * to aggregate, then call setPrevious before starting the next row. The evaluator calls back into
 * getColumnValue while it evaluates arguments, so aggregate and evaluatePrevious both rely on
 * contextRow being the row meant at that moment. getAggregationValue reads an aggregator's running
 * result by the expression's string form.
 */
package com.lorvotor.controls;

public class MultidimensionalEvaluationContext implements IEvaluationContext
{
	//#region Fields
	private IExpressionEvaluator _evaluator; 
	private XmlaSpec _spec;

	/**
	 * Stays null until the first setPrevious call; evaluatePrevious treats null as there being no
	 * earlier row.
	 */
	private IDictionary__2<String, Object> previousRow;
	
	/**
	 * Read only by getColumnType, and only for calculated measures, keyed by column name.
	 */
	private IDictionary__2<String, DataType> mapping = new Dictionary__2<String, DataType>(new TypeInfo(String.class), new TypeInfo(DataType.class));
	/**
	 * Keyed by the FunctionCall's toString text, so calls with the same text share one aggregator
	 * that accumulates across every row.
	 */
	private IDictionary__2<String, IAggregator> aggregators = new Dictionary__2<String, IAggregator>(new TypeInfo(String.class), new TypeInfo(IAggregator.class));
	private IDictionary__2<String, Object> contextRow = new Dictionary__2<String, Object>(new TypeInfo(String.class), new TypeInfo(Object.class));

	//#endregion

	//#region .ctor
	public MultidimensionalEvaluationContext(XmlaSpec spec, IExpressionEvaluator evaluator)
	{
		this.setSpec(spec);
		this.setEvaluator(evaluator);
	}
	//#endregion

	//#region Properties
	private XmlaSpec setSpec(XmlaSpec value)
	{
		this._spec = value;
		return value;
	}
	private XmlaSpec getSpec()
	{
		return this._spec;
	}

	private IExpressionEvaluator setEvaluator(IExpressionEvaluator value)
	{
		this._evaluator = value;
		return value;
	}
	private IExpressionEvaluator getEvaluator()
	{
		return this._evaluator;
	}
	//#endregion

	//#region IEvaluationContext
	@Override
	public DataType getColumnType(final String columnName)
	{
		// Looks for the first measure whose caption equals columnName. A plain measure "Sales"
		// gives NUMBER, a calculated measure gives its mapped type or NUMBER when unmapped, and a
		// name matching no caption gives STRING1.
		XmlaMeasure measure = EnumerableLinq.firstOrDefault(new TypeInfo(XmlaMeasure.class),
													 this.getSpec().getMeasures(),
														new Func__2<XmlaMeasure, Boolean>()
														{
															@Override
															public Boolean invoke(XmlaMeasure m)
															{
																return StringHelper.areEqual(m.getCaption(), columnName);
															}
														});
		return measure != null ? (measure.getIsCalculated() && this.mapping.containsKey(columnName) ? this.mapping.getItem(columnName) : DataType.NUMBER)
							   : DataType.STRING1;
	}

	public void setContext(String columnName, Object value)
	{
		// A second value for the same column in one row replaces the first.
		this.contextRow.setItem(columnName, value);
	}

	public void setPrevious()
	{
		// The finished row object itself becomes previousRow, and a fresh dictionary replaces
		// contextRow so later setContext calls cannot alter the previous row.
		this.previousRow = this.contextRow;
		this.contextRow = new Dictionary__2<String, Object>(new TypeInfo(String.class), new TypeInfo(Object.class));
	}
	//#endregion

	//#region IEvaluationContext
	@Override
	public Object getColumnValue(String columnName)
	{
		// An unset column yields null rather than an error.
		return this.contextRow.containsKey(columnName) ? this.contextRow.getItem(columnName) : null;
	}

	@Override
	public boolean distinct(String columnName, Object value)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void aggregate(IExp expression, IList__1<IExp> aggregations)
	{
		IEnumerator__1<FunctionCall> en = EnumerableLinq.<FunctionCall>cast(new TypeInfo(FunctionCall.class), aggregations).getEnumerator();
		while (en.moveNext())
		{
			FunctionCall functionCall = en.getCurrent();
			String functionCallString = functionCall.toString();
			// An aggregator is created the first time a call text appears; later rows reuse it,
			// which is how values build up.
			if (!this.aggregators.containsKey(functionCallString))
				this.aggregators.setItem(functionCallString, this.createAggregator(functionCall));

			// Only the first argument is evaluated against the current row and fed to the
			// aggregator. For top and similar calls the last argument is read once, in
			// createAggregator.
			this.aggregators.getItem(functionCallString).addObject(this.getEvaluator().evaluate(EnumerableLinq.first(new TypeInfo(IExp.class), functionCall.getArguments()), this));
		}
	}

	@Override
	public Object getAggregationValue(IExp expression)
	{
		String expressionString = expression.toString();
		// Null when no aggregation call with exactly this text has been passed to aggregate.
		return this.aggregators.containsKey(expressionString) ? this.aggregators.getItem(expressionString).getObjectValue() : null;
	}
	//#endregion

	//#region Methods
	private IAggregator createAggregator(final FunctionCall expression)
	{
		IAggregator aggregator;
		String functionName = expression.getFunctionName();
		
		// Names are matched case-insensitively, so "SUM" and "sum" pick the same aggregator.
		switch (StringHelper.toLowerCaseInvariant(functionName))
		{
			case "previous":
				// The aggregator gets a callback bound to this call, so it is the aggregator that
				// decides when evaluatePrevious runs.
				aggregator = new PreviousAggregator(new Func__1<Object>()
						{
							@Override
							public Object invoke()
							{
								return evaluatePrevious(expression);
							}
						});
				break;
			case "row":
				aggregator = new CurrentRowAggregator();
				break;
			case "top":
				// The last argument is evaluated once, against the row current at creation, and
				// converted to int: top(x, 5) builds TopAggregator(5).
				aggregator = new TopAggregator(TypeHelperObject.convertToInt32(this.getEvaluator().evaluate(EnumerableLinq.last(new TypeInfo(IExp.class), expression.getArguments()), this)));
				break;
			case "toppercent":
				aggregator = new TopPercentAggregator(TypeHelperObject.convertToInt32(this.getEvaluator().evaluate(EnumerableLinq.last(new TypeInfo(IExp.class), expression.getArguments()), this)));
				break;
			case "bottom":
				aggregator = new BottomAggregator(TypeHelperObject.convertToInt32(this.getEvaluator().evaluate(EnumerableLinq.last(new TypeInfo(IExp.class), expression.getArguments()), this)));
				break;
			case "bottompercent":
				aggregator = new BottomPercentAggregator(TypeHelperObject.convertToInt32(this.getEvaluator().evaluate(EnumerableLinq.last(new TypeInfo(IExp.class), expression.getArguments()), this)));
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
			// The conditional variants and any unknown name throw, and the exception propagates
			// out of aggregate.
			case "countif":
			case "minif":
			case "maxif":
			case "sumif":
			case "averageif":
			case "stdevif":
			case "varif":
				throw new UnsupportedOperationException();
			default:
				throw new UnsupportedOperationException();
		}
		return aggregator;
	}

	private Object evaluatePrevious(final FunctionCall expression)
	{
		Object value = null;
		// With no previous row, a second argument acts as the default: previous(x, 0) yields 0 on
		// the first row, while previous(x) yields null.
		if (this.previousRow == null)
		{
			if (EnumerableLinq.count(new TypeInfo(IExp.class), expression.getArguments()) > 1)
			{
				value = this.getEvaluator().evaluate(EnumerableLinq.last(new TypeInfo(IExp.class), expression.getArguments()), this);
			}
		}
		else
		{
			IDictionary__2<String, Object> currentRow = this.contextRow;
			// The previous row is swapped in so that the evaluator's getColumnValue calls read
			// that row's values.
			this.contextRow = this.previousRow;
			try
			{
				IExp exp = EnumerableLinq.first(new TypeInfo(IExp.class), expression.getArguments());
				value = this.getEvaluator().evaluate(exp, this);
			}
			catch (Exception e)
			{
			}
			finally
			{
				// The current row is restored even when evaluation throws. The exception is
				// swallowed, leaving value null.
				this.contextRow = currentRow;
			}
		}
		return value;
	}
	//#endregion
}
