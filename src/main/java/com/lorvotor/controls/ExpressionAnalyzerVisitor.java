/*
 * Infers each expression node's result data type from the bottom up, and collects the column
 * references and aggregation calls found beneath it. Every visitLeave handler expects its
 * operands' entries already on the shared stack, which holds when nodes are left children-first. A
 * handler pops those entries and pushes one ExpressionInfo for the node itself. Leaves push a
 * fixed type, or for columns the type the evaluation context reports. Function calls are typed
 * through a static table that groups lower-case names into result-type cases, and getResult pops
 * the root's entry once the walk ends.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class ExpressionAnalyzerVisitor extends ExpVisitorBase
{
	/**
	 * Shared by every instance and filled once, when the class loads, by the static block below.
	 * In the shown code it is only read, by visitLeave(FunctionCall), through lower-cased function
	 * names.
	 */
	private static HashMap<String, Integer> functionCaseIndexes;
	static
	{
		functionCaseIndexes = loadFunctionCaseIndexes();
	}

	/**
	 * Used only by the column-reference handler, to look up a column's type by name.
	 */
	private IEvaluationContext _context;

	/**
	 * Holds one entry per finished subexpression, so a binary operator finds its right operand on
	 * top and its left operand just below it. For the tree a + b the stack holds a, then a and b,
	 * then only the entry for the sum.
	 */
	private Stack__1<IExpressionInfo> stack = new Stack__1<IExpressionInfo>(new TypeInfo(IExpressionInfo.class));

	public ExpressionAnalyzerVisitor(IEvaluationContext context)
	{
		this.setContext(context);
	}

	/**
	 * Pops rather than peeks, so a second call returns the next entry down, or null once the stack
	 * is empty. When every node was handled, each handler replaced its operands' entries with one
	 * entry, so the root's entry is on top.
	 */
	public IExpressionInfo getResult()
	{
		return EnumerableLinq.any(new TypeInfo(IExpressionInfo.class), this.stack) ? this.stack.pop() : null;
	}

	/**
	 * Returns the value it stores, and is called only from the constructor.
	 */
	private IEvaluationContext setContext(IEvaluationContext value)
	{
		this._context = value;
		return value;
	}

	private IEvaluationContext getContext()
	{
		return this._context;
	}

	@Override
	public  boolean visitLeave(final BoolLiteral expression)
	{
		// The literal handlers share this pattern. The node gets a fixed type, with no column or
		// aggregation lists passed. handled becomes true only after the push returns, so an
		// exception from the constructor or the push leaves it false.
		boolean handled = false;
		try
		{
			this.stack.push(new ExpressionInfo(expression, DataType.BOOL));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final NumericLiteral expression)
	{
		boolean handled = false;
		try
		{
			this.stack.push(new ExpressionInfo(expression, DataType.NUMBER));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final StringLiteral expression)
	{
		boolean handled = false;
		try
		{
			// STRING1 is the type used for text here, and it is also the fallback type of Add and
			// Subtracts.
			this.stack.push(new ExpressionInfo(expression, DataType.STRING1));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final DateTimeLiteral expression)
	{
		boolean handled = false;
		try
		{
			this.stack.push(new ExpressionInfo(expression, DataType.DATE_TIME));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final DateLiteral expression)
	{
		boolean handled = false;
		try
		{
			this.stack.push(new ExpressionInfo(expression, DataType.DATE));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final TimeLiteral expression)
	{
		boolean handled = false;
		try
		{
			this.stack.push(new ExpressionInfo(expression, DataType.TIME));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final NumericRangeLiteral expression)
	{
		boolean handled = false;
		try
		{
			// Range and list literals get their own types, not their element type. Because Add
			// compares types with ==, a NUMBER_RANGE operand never takes Add's NUMBER branch and
			// ends as STRING1.
			this.stack.push(new ExpressionInfo(expression, DataType.NUMBER_RANGE));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final StringRangeLiteral expression)
	{
		boolean handled = false;
		try
		{
			this.stack.push(new ExpressionInfo(expression, DataType.STRING_RANGE));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final DateTimeRangeLiteral expression)
	{
		boolean handled = false;
		try
		{
			this.stack.push(new ExpressionInfo(expression, DataType.DATE_TIME_RANGE));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final DateRangeLiteral expression)
	{
		boolean handled = false;
		try
		{
			this.stack.push(new ExpressionInfo(expression, DataType.DATE_RANGE));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final TimeRangeLiteral expression)
	{
		boolean handled = false;
		try
		{
			this.stack.push(new ExpressionInfo(expression, DataType.TIME_RANGE));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final NumericListLiteral expression)
	{
		boolean handled = false;
		try
		{
			this.stack.push(new ExpressionInfo(expression, DataType.NUMBER_LIST));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final StringListLiteral expression)
	{
		boolean handled = false;
		try
		{
			this.stack.push(new ExpressionInfo(expression, DataType.STRING_LIST));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final DateTimeListLiteral expression)
	{
		boolean handled = false;
		try
		{
			this.stack.push(new ExpressionInfo(expression, DataType.DATE_TIME_LIST));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final DateListLiteral expression)
	{
		boolean handled = false;
		try
		{
			this.stack.push(new ExpressionInfo(expression, DataType.DATE_LIST));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final TimeListLiteral expression)
	{
		boolean handled = false;
		try
		{
			this.stack.push(new ExpressionInfo(expression, DataType.TIME_LIST));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	/**
	 * Holds the visited node so the anonymous list builder in the handler below can read it
	 * through a final reference.
	 */
	class ColumnReferenceCapture
	{
		public RPColumnReference expression;
	}

	@Override
	public  boolean visitLeave(final RPColumnReference expression)
	{
		final ColumnReferenceCapture capture = new ColumnReferenceCapture();
		capture.expression = expression;

		boolean handled = false;
		try
		{
			// The type comes from the evaluation context by column name. The node's
			// column-reference list holds just this node, so each parent operator collects it by
			// concatenation. If the lookup throws, nothing is pushed and the handler returns
			// false.
			this.stack.push(new ExpressionInfo(capture.expression, this.getContext().getColumnType(capture.expression.getColumnName()), 
				new Object()
				{
					public List__1<IExp> invoke()
					{ 
						List__1<IExp> __ret = new List__1<IExp>(new TypeInfo(IExp.class));
						__ret.add(capture.expression);
						return __ret;
					}
				}.invoke()));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final ParameterPlaceholder expression)
	{
		// Pushes no entry and reports the node as not handled.
		return false;
	}

	@Override
	public  boolean visitLeave(final Signed expression)
	{
	
		// This handler has no try block, so an exception from pop on an empty stack leaves the
		// method. The sign node keeps its operand's type and both of its lists; only the
		// expression node in the entry is replaced.
		IExpressionInfo e = this.stack.pop();
		this.stack.push(new ExpressionInfo(expression, e.getDataType(), e.getColumnReferences(), e.getAggregations()));
		return true;
	}

	@Override
	public  boolean visitLeave(final Equals expression)
	{
		boolean handled = false;
		try
		{
			// The right operand is popped first because it was pushed last. For x = y the stack
			// holds x, then y, so r is y and l is x.
			IExpressionInfo r = this.stack.pop();
			IExpressionInfo l = this.stack.pop();
			// Comparison results are typed NUMBER, not BOOL, the same as the logical functions in
			// case 8. Both lists are concatenated left then right, so references keep source
			// order.
			this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final NotEquals expression)
	{
		boolean handled = false;
		try
		{
			IExpressionInfo r = this.stack.pop();
			IExpressionInfo l = this.stack.pop();
			this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	
	}

	@Override
	public  boolean visitLeave(final LessThan expression)
	{
		boolean handled = false;
		try
		{
			IExpressionInfo r = this.stack.pop();
			IExpressionInfo l = this.stack.pop();
			this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final GreaterThan expression)
	{
		boolean handled = false;
		try
		{
			IExpressionInfo r = this.stack.pop();
			IExpressionInfo l = this.stack.pop();
			this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final Add expression)
	{
		boolean handled = false;
		try
		{
			// Set before the pops, unlike the comparison handlers; the catch block puts it back to
			// false if a pop or push throws.
			handled = true;
			IExpressionInfo r = this.stack.pop();
			IExpressionInfo l = this.stack.pop();

			// Type rules for addition are symmetric in operand order. The first test that matches
			// wins, and the branches are checked top to bottom.
			if (l.getDataType() == DataType.NUMBER && r.getDataType() == DataType.NUMBER)
			{
				this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			}
			else if ((l.getDataType() == DataType.DATE || l.getDataType() == DataType.DATE_TIME) && (r.getDataType() == DataType.NUMBER || r.getDataType() == DataType.TIME) || (l.getDataType() == DataType.NUMBER || l.getDataType() == DataType.TIME) && (r.getDataType() == DataType.DATE || r.getDataType() == DataType.DATE_TIME))
			{
				// Reached when a DATE or DATE_TIME meets NUMBER or TIME on either side. DATE +
				// NUMBER and TIME + DATE_TIME both give DATE_TIME. DATE + DATE matches no test and
				// ends as STRING1.
				this.stack.push(new ExpressionInfo(expression, DataType.DATE_TIME, 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			}
			else if (l.getDataType() == DataType.TIME && r.getDataType() == DataType.NUMBER || l.getDataType() == DataType.NUMBER && r.getDataType() == DataType.TIME)
			{
				// Reached for TIME with NUMBER on either side. TIME + TIME is not matched here, or
				// above, so it falls through to STRING1.
				this.stack.push(new ExpressionInfo(expression, DataType.TIME, 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			}
			else
			{
				// The fallback covers any STRING1 operand, any range or list type, BOOL, and the
				// date pairs not matched above.
				this.stack.push(new ExpressionInfo(expression, DataType.STRING1, 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			}
		}
		catch(Exception e)
		{
			handled = false;
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final Subtracts expression)
	{
		boolean handled = false;
		try
		{
			// Same handled pattern as Add: set early and reset by the catch block.
			handled = true;
			IExpressionInfo r = this.stack.pop();
			IExpressionInfo l = this.stack.pop();

			// Unlike Add, these rules depend on operand order. DATE or DATE_TIME minus DATE or
			// DATE_TIME is NUMBER. DATE or DATE_TIME minus NUMBER or TIME is DATE_TIME. TIME-TIME is NUMBER
			// and TIME-NUMBER is TIME. Any other pair falls through to STRING1.
			if (l.getDataType() == DataType.NUMBER && r.getDataType() == DataType.NUMBER)
			{
				this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			}
			else if ((l.getDataType() == DataType.DATE || l.getDataType() == DataType.DATE_TIME) && (r.getDataType() == DataType.DATE || r.getDataType() == DataType.DATE_TIME))
			{
				this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			}
			else if ((l.getDataType() == DataType.DATE || l.getDataType() == DataType.DATE_TIME) && (r.getDataType() == DataType.NUMBER || r.getDataType() == DataType.TIME))
			{
				// Only a date on the left matches this branch. NUMBER - DATE and NUMBER - TIME
				// match no test below and end as STRING1.
				this.stack.push(new ExpressionInfo(expression, DataType.DATE_TIME, 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			}
			else if (l.getDataType() == DataType.TIME && r.getDataType() == DataType.TIME)
			{
				this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			}
			else if (l.getDataType() == DataType.TIME && r.getDataType() == DataType.NUMBER)
			{
				this.stack.push(new ExpressionInfo(expression, DataType.TIME, 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			}
			else
			{
				this.stack.push(new ExpressionInfo(expression, DataType.STRING1, 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
					EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			}
		}
		catch(Exception e)
		{
			handled = false;
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final Concat expression)
	{
		// No try block, so a failed pop leaves the method as an exception. The result is always
		// STRING1, whatever the operand types.
		IExpressionInfo r = this.stack.pop();
		IExpressionInfo l = this.stack.pop();
		this.stack.push(new ExpressionInfo(expression, DataType.STRING1, 
			EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
			EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
		return true;
	}

	@Override
	public  boolean visitLeave(final Multiply expression)
	{
		boolean handled = false;
		try
		{
			IExpressionInfo r = this.stack.pop();
			IExpressionInfo l = this.stack.pop();
			// Always NUMBER, whatever the operand types; STRING1 * DATE still gives NUMBER.
			// Divide, Modulus and Power below follow the same rule.
			this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final Divide expression)
	{
		boolean handled = false;
		try
		{
			IExpressionInfo r = this.stack.pop();
			IExpressionInfo l = this.stack.pop();
			this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final Modulus expression)
	{
		boolean handled = false;
		try
		{
			IExpressionInfo r = this.stack.pop();
			IExpressionInfo l = this.stack.pop();
			this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}

	@Override
	public  boolean visitLeave(final Power expression)
	{
		boolean handled = false;
		try
		{
			IExpressionInfo r = this.stack.pop();
			IExpressionInfo l = this.stack.pop();
			this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getColumnReferences(), r.getColumnReferences())), 
				EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), l.getAggregations(), r.getAggregations()))));
			handled = true;
		}
		catch(Exception e)
		{
		}
		return handled;
	}


	// Maps lower-case function names to the result-type cases used in visitLeave(FunctionCall).
	private static HashMap<String, Integer> loadFunctionCaseIndexes()
	{
		// Keys must be lower case, because the lookup lowers the call's name first. Cases 0, 2, 3,
		// 14 and 16 all give STRING1. Cases 1, 4, 6, 7, 8, 11, 12, 13 and 15 give NUMBER, case 9
		// gives DATE_TIME and case 10 gives TIME. Only cases 5, 17, 18 and 19 do more than pick a
		// fixed type.
		HashMap<String, Integer> switchMap = new HashMap<String, Integer>();
		switchMap.put("geocode", Integer.valueOf(0));
		switchMap.put("getlatitude", Integer.valueOf(1));
		switchMap.put("getlongitude", Integer.valueOf(1));
		switchMap.put("contenttype", Integer.valueOf(2));
		switchMap.put("resourceproxyurl", Integer.valueOf(2));
		switchMap.put("empty", Integer.valueOf(3));
		switchMap.put("isempty", Integer.valueOf(4));
		switchMap.put("istext", Integer.valueOf(4));
		switchMap.put("isnumber", Integer.valueOf(4));
		switchMap.put("isdatetime", Integer.valueOf(4));
		switchMap.put("istime", Integer.valueOf(4));
		// Case 5 takes its type from the second argument instead of a fixed type.
		switchMap.put("if", Integer.valueOf(5));
		switchMap.put("distinct", Integer.valueOf(6));
		switchMap.put("in", Integer.valueOf(7));
		switchMap.put("between", Integer.valueOf(7));
		switchMap.put("false", Integer.valueOf(8));
		switchMap.put("true", Integer.valueOf(8));
		switchMap.put("and", Integer.valueOf(8));
		switchMap.put("or", Integer.valueOf(8));
		switchMap.put("not", Integer.valueOf(8));
		switchMap.put("date", Integer.valueOf(9));
		switchMap.put("datevalue", Integer.valueOf(9));
		switchMap.put("today", Integer.valueOf(9));
		switchMap.put("now", Integer.valueOf(9));
		switchMap.put("time", Integer.valueOf(10));
		switchMap.put("timevalue", Integer.valueOf(10));
		switchMap.put("year", Integer.valueOf(11));
		switchMap.put("quarter", Integer.valueOf(11));
		switchMap.put("month", Integer.valueOf(11));
		switchMap.put("day", Integer.valueOf(11));
		switchMap.put("weekday", Integer.valueOf(11));
		switchMap.put("weeknum", Integer.valueOf(11));
		switchMap.put("hour", Integer.valueOf(11));
		switchMap.put("minute", Integer.valueOf(11));
		switchMap.put("second", Integer.valueOf(11));
		switchMap.put("millisecond", Integer.valueOf(11));
		switchMap.put("totalhours", Integer.valueOf(11));
		switchMap.put("totalminutes", Integer.valueOf(11));
		switchMap.put("totalseconds", Integer.valueOf(11));
		switchMap.put("totalmiliseconds", Integer.valueOf(11));
		switchMap.put("fyear", Integer.valueOf(11));
		switchMap.put("fquarter", Integer.valueOf(11));
		switchMap.put("contains", Integer.valueOf(12));
		switchMap.put("startswith", Integer.valueOf(12));
		switchMap.put("endswith", Integer.valueOf(12));
		switchMap.put("len", Integer.valueOf(13));
		switchMap.put("find", Integer.valueOf(13));
		switchMap.put("lower", Integer.valueOf(14));
		switchMap.put("upper", Integer.valueOf(14));
		switchMap.put("trim", Integer.valueOf(14));
		switchMap.put("mid", Integer.valueOf(14));
		switchMap.put("replace", Integer.valueOf(14));
		switchMap.put("concatenate", Integer.valueOf(14));
		switchMap.put("abs", Integer.valueOf(15));
		switchMap.put("sign", Integer.valueOf(15));
		switchMap.put("log", Integer.valueOf(15));
		switchMap.put("log10", Integer.valueOf(15));
		switchMap.put("sqrt", Integer.valueOf(15));
		switchMap.put("trunc", Integer.valueOf(15));
		switchMap.put("exp", Integer.valueOf(15));
		switchMap.put("mod", Integer.valueOf(15));
		switchMap.put("rand", Integer.valueOf(15));
		switchMap.put("randbetween", Integer.valueOf(15));
		switchMap.put("sortinterval", Integer.valueOf(16));
		// Cases 17, 18 and 19 also record the call itself as an aggregation.
		switchMap.put("row", Integer.valueOf(17));
		switchMap.put("previous", Integer.valueOf(18));
		switchMap.put("top", Integer.valueOf(19));
		switchMap.put("bottom", Integer.valueOf(19));
		switchMap.put("toppercent", Integer.valueOf(19));
		switchMap.put("bottompercent", Integer.valueOf(19));
		switchMap.put("count", Integer.valueOf(19));
		switchMap.put("min", Integer.valueOf(19));
		switchMap.put("max", Integer.valueOf(19));
		switchMap.put("sum", Integer.valueOf(19));
		switchMap.put("average", Integer.valueOf(19));
		switchMap.put("stdev", Integer.valueOf(19));
		switchMap.put("var", Integer.valueOf(19));
		switchMap.put("countif", Integer.valueOf(19));
		switchMap.put("minif", Integer.valueOf(19));
		switchMap.put("maxif", Integer.valueOf(19));
		switchMap.put("sumif", Integer.valueOf(19));
		switchMap.put("averageif", Integer.valueOf(19));
		switchMap.put("stdevif", Integer.valueOf(19));
		switchMap.put("varif", Integer.valueOf(19));
		return switchMap;
	}

	@Override
	public  boolean visitLeave(final FunctionCall expression)
	{
		boolean handled = false;
		try
		{
			// Used only to know how many arguments there are, so the selector below pops once per
			// argument.
			List__1<IExp> exps = EnumerableLinq.toList(new TypeInfo(IExp.class), expression.getArguments());
			// Each selector call pops one entry, and the last argument was pushed last, so the
			// pops come out in reverse. For f(a, b, c) the stack holds a, b, c. The pops give c,
			// b, a, and reverse restores a, b, c, so args lines up with the argument order.
			List__1<IExpressionInfo> args = EnumerableLinq.toList(new TypeInfo(IExpressionInfo.class), EnumerableLinq.reverse(new TypeInfo(IExpressionInfo.class), 
				EnumerableLinq.select(new TypeInfo(IExp.class), new TypeInfo(IExpressionInfo.class), exps, new Func__2<IExp, IExpressionInfo>()
				{
					@Override
					public IExpressionInfo invoke(IExp exp)
					{
						// Runs once per argument. A call with no arguments pops nothing, and all
						// its lists stay empty.
						return ExpressionAnalyzerVisitor.this.stack.pop();
					}
				})));
			// Parallel to args: types.inner[1] below is the second argument's type in source
			// order.
			List__1<DataType> types = EnumerableLinq.toList(new TypeInfo(DataType.class), EnumerableLinq.select(new TypeInfo(IExpressionInfo.class), new TypeInfo(DataType.class), args, 
				new Func__2<IExpressionInfo, DataType>()
				{
					@Override
					public DataType invoke(IExpressionInfo a)
					{
						return a.getDataType();
					}
				}));
			// Folds from a fresh empty list, concatenating each argument's column references in
			// argument order. The list belongs to this call, so later inserts cannot alter an
			// argument's own list.
			List__1<IExp> columnReferences = EnumerableLinq.aggregate(new TypeInfo(IExpressionInfo.class), new TypeInfo(List__1.class, new TypeInfo[0]), 
				args, new List__1<IExp>(new TypeInfo(IExp.class)), new Func__3<List__1<IExp>, IExpressionInfo, List__1<IExp>>()
				{
					@Override
					public List__1<IExp> invoke(List__1<IExp> c, IExpressionInfo n)
					{
						return EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), c, n.getColumnReferences()));
					}
				});
			// Built the same way as columnReferences. It is a fresh list, so cases 17 to 19 can
			// insert into it without touching an argument's entry.
			List__1<IExp> aggregations = EnumerableLinq.aggregate(new TypeInfo(IExpressionInfo.class), new TypeInfo(List__1.class, new TypeInfo[0]), 
				args, new List__1<IExp>(new TypeInfo(IExp.class)), new Func__3<List__1<IExp>, IExpressionInfo, List__1<IExp>>()
				{
					@Override
					public List__1<IExp> invoke(List__1<IExp> c, IExpressionInfo n)
					{
						return EnumerableLinq.toList(new TypeInfo(IExp.class), EnumerableLinq.concat(new TypeInfo(IExp.class), c, n.getAggregations()));
					}
				});
			// Names missing from the table keep -1 and reach the default case, which returns false
			// without pushing.
			int functionCaseIndex = -1;
			// Lower-casing lets mixed-case names match. For example, SumIf becomes sumif, which
			// maps to case 19.
			String functionKey = StringHelper.toLowerCaseInvariant(expression.getFunctionName());
			if (functionCaseIndexes.containsKey(functionKey))
				functionCaseIndex = functionCaseIndexes.get(functionKey);

			switch(functionCaseIndex)
			{
				case 0:
					this.stack.push(new ExpressionInfo(expression, DataType.STRING1, columnReferences, aggregations));
					handled = true;
					break;
				case 1:
					this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, columnReferences, aggregations));
					handled = true;
					break;
				case 2:
					this.stack.push(new ExpressionInfo(expression, DataType.STRING1, columnReferences, aggregations));
					handled = true;
					break;
				case 3:
					this.stack.push(new ExpressionInfo(expression, DataType.STRING1, columnReferences, aggregations));
					handled = true;
					break;
				case 4:
					this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, columnReferences, aggregations));
					handled = true;
					break;
				case 5:
					// The result takes the second argument's type. if(flag, 1, "x") is typed
					// NUMBER, from the literal 1.
					this.stack.push(new ExpressionInfo(expression, types.inner[1], columnReferences, aggregations));
					handled = true;
					break;
				case 6:
					this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, columnReferences, aggregations));
					handled = true;
					break;
				case 7:
					this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, columnReferences, aggregations));
					handled = true;
					break;
				case 8:
					this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, columnReferences, aggregations));
					handled = true;
					break;
				case 9:
					this.stack.push(new ExpressionInfo(expression, DataType.DATE_TIME, columnReferences, aggregations));
					handled = true;
					break;
				case 10:
					this.stack.push(new ExpressionInfo(expression, DataType.TIME, columnReferences, aggregations));
					handled = true;
					break;
				case 11:
					this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, columnReferences, aggregations));
					handled = true;
					break;
				case 12:
					this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, columnReferences, aggregations));
					handled = true;
					break;
				case 13:
					this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, columnReferences, aggregations));
					handled = true;
					break;
				case 14:
					this.stack.push(new ExpressionInfo(expression, DataType.STRING1, columnReferences, aggregations));
					handled = true;
					break;
				case 15:
					this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, columnReferences, aggregations));
					handled = true;
					break;
				case 16:
					this.stack.push(new ExpressionInfo(expression, DataType.STRING1, columnReferences, aggregations));
					handled = true;
					break;
				case 17:
					// The call goes in at index 0, so it comes before any aggregations found
					// inside its arguments.
					aggregations.insert(0, expression);
					this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, columnReferences, aggregations));
					handled = true;
					break;
				case 18:
					aggregations.insert(0, expression);
					// With two or more arguments the second one's type is used, otherwise the
					// first one's. previous(d) with d a DATE column gives DATE.
					this.stack.push(new ExpressionInfo(expression, types.getCount() > 1 ? types.inner[1] : types.inner[0], columnReferences, 
						aggregations));
					handled = true;
					break;
				case 19:
					// For sum(count(a)), count's entry carries [count]. Sum folds that list from
					// its argument and inserts itself first, which gives [sum, count].
					aggregations.insert(0, expression);
					this.stack.push(new ExpressionInfo(expression, DataType.NUMBER, columnReferences, aggregations));
					handled = true;
					break;
				default:
					handled = false;
					break;
			}
		}
		catch(Exception e)
		{
		}
		// False for an unknown function name, or when any step in the try block threw.
		return handled;
	
	}

}
