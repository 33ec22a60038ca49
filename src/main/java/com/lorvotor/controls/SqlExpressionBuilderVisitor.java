/*
 * Turns a parsed expression tree into SQL expression objects, with the expression-tree walk itself
 * happening outside this class. Each visitLeave handler pops the SQL forms of its operands from a
 * shared stack and pushes the node that combines them, so after a complete walk the top of the
 * stack is the whole expression. getResult pops that node once and caches it. reset must run
 * before each walk: it clears the stack, the collected subqueries and the cached result, and sets
 * the table alias, data source and preset filters that column references and aggregation
 * subqueries are built from. Handlers report failure by returning false, because they catch any
 * exception thrown while building a node.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Abstract, so a concrete subclass supplies whatever ExpVisitorBase leaves open; all the SQL
 * building shown here works through the private stack and the three values set by reset.
 */
public abstract class SqlExpressionBuilderVisitor extends ExpVisitorBase
{
	//region Init

	private Stack__1<ISqlExpression> stack = new Stack__1<ISqlExpression>(new TypeInfo(ISqlExpression.class));

	//endregion

	//region Properties

    private String _tableAlias;
    /**
     * Alias that qualifies every generated column reference and names the data source inside
     * aggregation subqueries; it stays null until reset sets it.
     */
    private String getTableAlias()
    {
        return this._tableAlias;
    }
    private String setTableAlias(String value)
    {
        this._tableAlias = value;
        return value;
    }

    private DataSourceItem _datasourceItem;
    /**
     * Data source read by the FROM clause of each aggregation subquery; only
     * visitLeave(FunctionCall) reads it.
     */
    private DataSourceItem getDatasourceItem()
    {
        return this._datasourceItem;
    }
    private DataSourceItem setDatasourceItem(DataSourceItem value)
    {
        this._datasourceItem = value;
        return value;
    }

    private IList__1<ISqlConditionExpression> _presetFilters;
    /**
     * Conditions copied into the WHERE clause of every aggregation subquery; null is allowed and
     * means no conditions are added.
     */
    private IList__1<ISqlConditionExpression> getPresetFilters()
    {
        return this._presetFilters;
    }
    private IList__1<ISqlConditionExpression> setPresetFilters(IList__1<ISqlConditionExpression> value)
    {
        this._presetFilters = value;
        return value;
    }

    /**
     * Cached output of getResult; reset sets it back to null.
     */
    private ISqlExpression result;
    /**
     * Returns the finished expression, or null when the walk left nothing on the stack.
     */
    public ISqlExpression getResult()
    {
        // Once a non-null result is cached, later calls return it without touching the stack, even
        // if more nodes were pushed since.
        if (this.result != null)
			return this.result;

		// Only the top entry is popped, and anything below it stays on the stack. A null result is
		// stored when the stack is empty, so a later call checks the stack again.
		return this.result = EnumerableLinq.any(new TypeInfo(ISqlExpression.class), stack)
            ? stack.pop()
            : null;
    }

    /**
     * Every subquery created for an aggregation function during the current walk, in the order the
     * calls were left; only reset empties it.
     */
    private List__1<ISqlSelectStatement> subqueries = new List__1<ISqlSelectStatement>(new TypeInfo(ISqlSelectStatement.class));

	//endregion

	//region Settings

	public void reset(String tablealias, DataSourceItem dsi, IList__1<ISqlConditionExpression> presetFilters)
	{
		// Clearing both collections first keeps nodes and subqueries from an earlier walk out of
		// the next result.
		stack.clear();
        this.subqueries.clear();

		// Without this, getResult would keep returning the expression from the previous walk.
		this.result = null;

		this.setTableAlias(tablealias);
		this.setDatasourceItem(dsi);
		this.setPresetFilters(presetFilters);
	}

	//endregion

	@Override
	public boolean visitEnter(ParameterPlaceholder expression)
	{
		// Placeholders are refused on entry, and visitLeave below refuses them as well, so a
		// placeholder never adds anything to the stack.
		return false;
	}

    @Override
    public boolean visitEnter(FunctionCall expression)
    {
        // A call is accepted only if its name, lowercased, appears in one of the four name lists
        // below; any other function name returns false.
        return (isBoolComposition(expression.getFunctionName())
                || isComparer(expression.getFunctionName())
                || isAggregationFunction(expression.getFunctionName())
                || isValidFunction(expression.getFunctionName()));
    }

	//region Operators and identifiers

	@Override
	public boolean visitLeave(BoolLiteral expression)
	{
		// result turns true only after the push succeeds, so a failing constructor or push makes
		// the handler return false with the stack unchanged.
		boolean result = false;
		try
		{
			// Each literal handler has this same shape: it pushes a SqlLiteralValue whose DataType
			// names the literal's kind and passes the literal's value through as given.
			stack.push(new SqlLiteralValue(DataType.BOOL, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(NumericLiteral expression)
	{
		boolean result = false;
		try
		{
			stack.push(new SqlLiteralValue(DataType.NUMBER, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(StringLiteral expression)
	{
		boolean result = false;
		try
		{
			stack.push(new SqlLiteralValue(DataType.STRING1, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(DateTimeLiteral expression)
	{
		boolean result = false;
		try
		{
			stack.push(new SqlLiteralValue(DataType.DATE_TIME, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(DateLiteral expression)
	{
		boolean result = false;
		try
		{
			stack.push(new SqlLiteralValue(DataType.DATE, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(TimeLiteral expression)
	{
		boolean result = false;
		try
		{
			stack.push(new SqlLiteralValue(DataType.TIME, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(NumericRangeLiteral expression)
	{
		boolean result = false;
		try
		{
			// The range literals push a single stack entry each, tagged with a range type, rather
			// than two separate bounds.
			stack.push(new SqlLiteralValue(DataType.NUMBER_RANGE, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(StringRangeLiteral expression)
	{
		boolean result = false;
		try
		{
			stack.push(new SqlLiteralValue(DataType.STRING_RANGE, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(DateTimeRangeLiteral expression)
	{
		boolean result = false;
		try
		{
			stack.push(new SqlLiteralValue(DataType.DATE_TIME_RANGE, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(DateRangeLiteral expression)
	{
		boolean result = false;
		try
		{
			stack.push(new SqlLiteralValue(DataType.DATE_RANGE, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(TimeRangeLiteral expression)
	{
		boolean result = false;
		try
		{
			stack.push(new SqlLiteralValue(DataType.TIME_RANGE, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(NumericListLiteral expression)
	{
		boolean result = false;
		try
		{
			// List literals also push one entry, so operators such as in receive the whole list as
			// one argument.
			stack.push(new SqlLiteralValue(DataType.NUMBER_LIST, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(StringListLiteral expression)
	{
		boolean result = false;
		try
		{
			stack.push(new SqlLiteralValue(DataType.STRING_LIST, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(DateTimeListLiteral expression)
	{
		boolean result = false;
		try
		{
			stack.push(new SqlLiteralValue(DataType.DATE_TIME_LIST, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(DateListLiteral expression)
	{
		boolean result = false;
		try
		{
			stack.push(new SqlLiteralValue(DataType.DATE_LIST, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(TimeListLiteral expression)
	{
		boolean result = false;
		try
		{
			stack.push(new SqlLiteralValue(DataType.TIME_LIST, expression.getValue()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	@Override
	public boolean visitLeave(RPColumnReference expression)
	{
		boolean result = false;
		try
		{
			// The column is qualified with the alias from reset; for example, alias t and column
			// price give a reference to t.price.
			stack.push(new SqlColumnReference(this.getTableAlias(), expression.getColumnName()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}

	@Override
	public boolean visitLeave(ParameterPlaceholder expression)
	{
		// Returns false and pushes nothing, in line with visitEnter for placeholders.
		return false;
	}

	//endregion

	//region Comparison operators

	class EqualsOperands {
		/**
		 * The holder lets the anonymous list builder below read operands that are only assigned
		 * after the final local is created.
		 */
		public ISqlFieldExpression left;
        public ISqlFieldExpression right;
    }

	@Override
	public boolean visitLeave(Equals expression)
	{
        // A final local is needed because the anonymous class below captures it; its fields can
        // still be set afterwards.
        final EqualsOperands operands = new EqualsOperands();
		boolean result = false;
		try
		{
			// The right operand is popped first because the walk pushed the left one first; for a
			// = 5 the stack ends in [a, 5], the pops give 5 then a, and the list becomes [a, 5].
			// If an operand is not a field expression, the cast throws and the handler returns
			// false.
			operands.right = (ISqlFieldExpression)stack.pop();
			operands.left = (ISqlFieldExpression)stack.pop();

			stack.push(new SqlComparison("=", new Object(){public List__1<ISqlFieldExpression> invoke(){List__1<ISqlFieldExpression> list = new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class)); list.add(operands.left);list.add(operands.right);return list;}}.invoke()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	class NotEqualsOperands {
		public ISqlFieldExpression left;
        public ISqlFieldExpression right;
    }

	@Override
	public boolean visitLeave(NotEquals expression)
	{
        final NotEqualsOperands operands = new NotEqualsOperands();
		boolean result = false;
		try
		{
			operands.right = (ISqlFieldExpression)stack.pop();
			operands.left = (ISqlFieldExpression)stack.pop();
			// Same pop order as Equals, emitting the operator text <> for inequality.
			stack.push(new SqlComparison("<>", new Object(){public List__1<ISqlFieldExpression> invoke(){List__1<ISqlFieldExpression> list = new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class)); list.add(operands.left);list.add(operands.right);return list;}}.invoke()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	class LessThanOperands {
		public ISqlFieldExpression left;
        public ISqlFieldExpression right;
    }

	@Override
	public boolean visitLeave(LessThan expression)
	{
        final LessThanOperands operands = new LessThanOperands();
		boolean result = false;
		try
		{
			operands.right = (ISqlFieldExpression)stack.pop();
			operands.left = (ISqlFieldExpression)stack.pop();
			// getStrict chooses between < and <=; for example, x < 3 gives <, and a non-strict
			// form gives <=.
			stack.push(new SqlComparison(expression.getStrict() ? "<" : "<=", new Object(){public List__1<ISqlFieldExpression> invoke(){List__1<ISqlFieldExpression> list = new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class)); list.add(operands.left);list.add(operands.right);return list;}}.invoke()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	class GreaterThanOperands {
		public ISqlFieldExpression left;
        public ISqlFieldExpression right;
    }

	@Override
	public boolean visitLeave(GreaterThan expression)
	{
        final GreaterThanOperands operands = new GreaterThanOperands();
		boolean result = false;
		try
		{
			operands.right = (ISqlFieldExpression)stack.pop();
			operands.left = (ISqlFieldExpression)stack.pop();
			// Mirrors LessThan, choosing > when strict and >= otherwise.
			stack.push(new SqlComparison(expression.getStrict() ? ">" : ">=", new Object(){public List__1<ISqlFieldExpression> invoke(){List__1<ISqlFieldExpression> list = new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class)); list.add(operands.left);list.add(operands.right);return list;}}.invoke()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}

	//endregion

	//region Arithmetic operators

	class SignedOperand {
		public ISqlFieldExpression operand;
    }

	@Override
	public boolean visitLeave(Signed expression)
	{
        final SignedOperand operand = new SignedOperand();
		// Unlike the other handlers there is no try block here, so an exception from pop or from
		// the cast reaches the caller instead of producing false.
		operand.operand = (ISqlFieldExpression)stack.pop();
		// MINUS maps to "-", and every other unary operator maps to "+"; the operation gets a
		// single operand.
		stack.push(new SqlOperation(expression.getOperator() == UnaryOperators.MINUS ? "-" : "+", new Object(){public List__1<ISqlFieldExpression> invoke(){List__1<ISqlFieldExpression> list = new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class)); list.add(operand.operand);return list;}}.invoke()));
		return true;
	}
	class AddOperands {
		public ISqlFieldExpression left;
        public ISqlFieldExpression right;
    }

	@Override
	public boolean visitLeave(Add expression)
	{
        final AddOperands operands = new AddOperands();
		boolean result = false;
		try
		{
			operands.right = (ISqlFieldExpression)stack.pop();
			operands.left = (ISqlFieldExpression)stack.pop();
			// Binary arithmetic follows the comparison pattern, pushing a SqlOperation with the
			// operator text and the operands in left, right order.
			stack.push(new SqlOperation("+", new Object(){public List__1<ISqlFieldExpression> invoke(){List__1<ISqlFieldExpression> list = new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class)); list.add(operands.left);list.add(operands.right);return list;}}.invoke()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	class SubtractsOperands {
		public ISqlFieldExpression left;
        public ISqlFieldExpression right;
    }

	@Override
	public boolean visitLeave(Subtracts expression)
	{
        final SubtractsOperands operands = new SubtractsOperands();
		boolean result = false;
		try
		{
			operands.right = (ISqlFieldExpression)stack.pop();
			operands.left = (ISqlFieldExpression)stack.pop();
			stack.push(new SqlOperation("-", new Object(){public List__1<ISqlFieldExpression> invoke(){List__1<ISqlFieldExpression> list = new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class)); list.add(operands.left);list.add(operands.right);return list;}}.invoke()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	class ConcatOperands {
		public ISqlFieldExpression left;
        public ISqlFieldExpression right;
    }

	@Override
	public boolean visitLeave(Concat expression)
	{
        final ConcatOperands operands = new ConcatOperands();
		boolean result = false;
		try
		{
			operands.right = (ISqlFieldExpression)stack.pop();
			operands.left = (ISqlFieldExpression)stack.pop();
			// Concatenation is written with the & operator text rather than +.
			stack.push(new SqlOperation("&", new Object(){public List__1<ISqlFieldExpression> invoke(){List__1<ISqlFieldExpression> list = new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class)); list.add(operands.left);list.add(operands.right);return list;}}.invoke()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	class MultiplyOperands {
		public ISqlFieldExpression left;
        public ISqlFieldExpression right;
    }

	@Override
	public boolean visitLeave(Multiply expression)
	{
        final MultiplyOperands operands = new MultiplyOperands();
		boolean result = false;
		try
		{
			operands.right = (ISqlFieldExpression)stack.pop();
			operands.left = (ISqlFieldExpression)stack.pop();
			stack.push(new SqlOperation("*", new Object(){public List__1<ISqlFieldExpression> invoke(){List__1<ISqlFieldExpression> list = new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class)); list.add(operands.left);list.add(operands.right);return list;}}.invoke()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	class DivideOperands {
		public ISqlFieldExpression left;
        public ISqlFieldExpression right;
    }

	@Override
	public boolean visitLeave(Divide expression)
	{
        final DivideOperands operands = new DivideOperands();
		boolean result = false;
		try
		{
			operands.right = (ISqlFieldExpression)stack.pop();
			operands.left = (ISqlFieldExpression)stack.pop();
			stack.push(new SqlOperation("/", new Object(){public List__1<ISqlFieldExpression> invoke(){List__1<ISqlFieldExpression> list = new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class)); list.add(operands.left);list.add(operands.right);return list;}}.invoke()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	class ModulusOperands {
		public ISqlFieldExpression left;
        public ISqlFieldExpression right;
    }

	@Override
	public boolean visitLeave(Modulus expression)
	{
        final ModulusOperands operands = new ModulusOperands();
		boolean result = false;
		try
		{
			operands.right = (ISqlFieldExpression)stack.pop();
			operands.left = (ISqlFieldExpression)stack.pop();
			// Modulus uses % and Power below uses ^, each with the same two-operand list.
			stack.push(new SqlOperation("%", new Object(){public List__1<ISqlFieldExpression> invoke(){List__1<ISqlFieldExpression> list = new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class)); list.add(operands.left);list.add(operands.right);return list;}}.invoke()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}
	class PowerOperands {
		public ISqlFieldExpression left;
        public ISqlFieldExpression right;
    }

	@Override
	public boolean visitLeave(Power expression)
	{
        final PowerOperands operands = new PowerOperands();
		boolean result = false;
		try
		{
			operands.right = (ISqlFieldExpression)stack.pop();
			operands.left = (ISqlFieldExpression)stack.pop();
			stack.push(new SqlOperation("^", new Object(){public List__1<ISqlFieldExpression> invoke(){List__1<ISqlFieldExpression> list = new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class)); list.add(operands.left);list.add(operands.right);return list;}}.invoke()));
			result = true;
		}
		catch (Exception e)
		{
		}

		return result;
	}

	//endregion

	//region Functions

    private static HashMap<String, Integer> functionKinds = loadFunctionKinds();
    /**
     * Groups the aggregation names by kind: 0 for ranking functions, which build an ordered,
     * limited subquery, and 1 for aggregates, which wrap the column in the function. Keys are
     * lowercase, and lookups lowercase the name first; this map holds the same eleven names as
     * isAggregationFunction.
     */
    private static HashMap<String, Integer> loadFunctionKinds()
    {
        HashMap<String, Integer> switchMap = new HashMap<String, Integer>();
        switchMap.put("top", 0);
        switchMap.put("bottom", 0);
        switchMap.put("toppercent", 0);
        switchMap.put("bottompercent", 0);
        switchMap.put("count", 1);
        switchMap.put("min", 1);
        switchMap.put("max", 1);
        switchMap.put("sum", 1);
        switchMap.put("average", 1);
        switchMap.put("var", 1);
        switchMap.put("stdev", 1);
        return switchMap;
    }

	class FunctionColumn {
		/**
		 * Filled only in the aggregation branch, and read by the anonymous list builder in the
		 * kind-1 case.
		 */
		public RPColumnReference column;
	}
	@Override
	public boolean visitLeave(FunctionCall expression)
	{
        // A holder for the same reason as the operand holders: the anonymous class at the kind-1
        // case has to read a column that is assigned after this final local is created.
        final FunctionColumn captured = new FunctionColumn();
		boolean result = false;
		try
		{
			// One stack entry is popped for each argument as the select is enumerated. Pops come
			// out last argument first, so reverse restores call order; for f(a, b, c) the pops
			// give c, b, a and args becomes [a, b, c].
			List__1<IExp> exps = EnumerableLinq.toList(new TypeInfo(IExp.class), expression.getArguments());
            List__1<ISqlExpression> args = EnumerableLinq.toList(new TypeInfo(ISqlExpression.class),
                            EnumerableLinq.reverse(new TypeInfo(ISqlExpression.class),
                                                   EnumerableLinq.select(new TypeInfo(IExp.class), new TypeInfo(ISqlExpression.class), exps, new Func__2<IExp, ISqlExpression>() {
                                                       @Override
                                                       public ISqlExpression invoke(IExp exp) {
                                                           return SqlExpressionBuilderVisitor.this.stack.pop();
                                                       }
                                                   })));

			// and, or and not become a compound condition whose operator is the function name as
			// written, not lowercased; each argument must be a condition, otherwise the cast fails
			// and the handler returns false.
			if( isBoolComposition(expression.getFunctionName()))
			{
				stack.push(new SqlCompundCondition(expression.getFunctionName(),
                                                   EnumerableLinq.toList(new TypeInfo(ISqlConditionExpression.class),
                                                                         EnumerableLinq.cast(new TypeInfo(ISqlConditionExpression.class), args))));

				result = true;
			}
			else if( isComparer(expression.getFunctionName()))
			{
				// Comparer functions such as between or in become a SqlComparison whose operator
				// is the function name and whose operands are all the arguments in order.
				stack.push(new SqlComparison(expression.getFunctionName(),
                                             EnumerableLinq.toList(new TypeInfo(ISqlFieldExpression.class),
                                                                   EnumerableLinq.cast(new TypeInfo(ISqlFieldExpression.class), args))));

				result = true;
			}
			else if( isAggregationFunction(expression.getFunctionName()))
			{
                // The first argument must itself be a column reference in the expression tree;
                // otherwise the cast throws and the handler returns false. In this branch the
                // popped args are not used, because the subquery is built from the column name.
                captured.column = (RPColumnReference)EnumerableLinq.first(new TypeInfo(IExp.class), expression.getArguments());
                // The subquery reads the data source under the table alias, which hides the outer
                // one inside it, so the preset filters, built on that alias, keep only its rows
                // that pass them.
                SqlSelectStatement subquery = new SqlSelectStatement(new SqlFromExpression(new SqlDatasourceReference(this.getDatasourceItem()), this.getTableAlias()));
                // Filters are appended in list order, and a null list adds none.
                if (this.getPresetFilters() != null)
                    for (IEnumerator__1<ISqlConditionExpression> filter = this.getPresetFilters().getEnumerator(); filter.moveNext();)
                        subquery.getWhere().add(filter.getCurrent());

				// Lowercasing the name makes TOP and top choose the same case. A name missing from
				// the map gives -1, which matches neither case and leaves the select list empty,
				// but every name that passes isAggregationFunction has an entry.
				switch (functionKinds.containsKey(StringHelper.toLowerCaseInvariant(expression.getFunctionName())) ? functionKinds.get(StringHelper.toLowerCaseInvariant(expression.getFunctionName())) : -1)
				{
					case 0:
						// Ranking selects the column under the name SUBQUERY_COLUMN and orders by
						// that same column; the order flag is true for top and toppercent and
						// false for bottom and bottompercent.
						subquery.getSelect().add(new SqlSelectExpression(new SqlColumnReference(this.getTableAlias(), captured.column.getColumnName()), "SUBQUERY_COLUMN"));
						subquery.getOrderBy().add(new SqlOrderByExpression(new SqlColumnReference(this.getTableAlias(), captured.column.getColumnName()), StringHelper.toLowerCaseInvariant(expression.getFunctionName()).startsWith("top")));

						// The limit comes from the last argument, which must be a NumericLiteral
						// and is cast to int; for example, top(sales, 5) gives a limit of 5.
						subquery.setLimit((int)((NumericLiteral)EnumerableLinq.last(new TypeInfo(IExp.class), expression.getArguments())).getValue());
						// Only toppercent and bottompercent set the percent flag, so
						// toppercent(sales, 10) sets a limit of 10 with percent on.
						subquery.setPercent(StringHelper.toLowerCaseInvariant(expression.getFunctionName()).endsWith("percent"));
						break;

					case 1:
						// Aggregates select the function applied to the alias-qualified column,
						// for example sum(t.amount), also under the name SUBQUERY_COLUMN; the
						// function name keeps the case it was written in.
						subquery.getSelect().add(new SqlSelectExpression(new SqlOperation(expression.getFunctionName(), new Object(){public List__1<ISqlFieldExpression> invoke(){List__1<ISqlFieldExpression> list = new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class));list.add(new SqlColumnReference(SqlExpressionBuilderVisitor.this.getTableAlias(), captured.column.getColumnName()));return list;}}.invoke()), "SUBQUERY_COLUMN"));
						break;
				}

				// The subquery is recorded for the caller and also wrapped as the value that
				// stands in for the call in the enclosing expression.
				subqueries.add(subquery);
				stack.push(new SqlAggregation(subquery));

				result = true;
			}
			else if( isValidFunction(expression.getFunctionName()))
			{
				// Scalar functions become an operation named after the function, taking all the
				// popped arguments in call order.
				stack.push(new SqlOperation(expression.getFunctionName(),
                                            EnumerableLinq.toList(new TypeInfo(ISqlFieldExpression.class),
                                                                  EnumerableLinq.cast(new TypeInfo(ISqlFieldExpression.class), args))));
				result = true;
			}
			else
			{
				// The name is outside all four lists; nothing is pushed here, although the
				// argument entries were already popped above.
				result = false;
			}
		}
		catch (Exception e)
		{
		}

		return result;
	}

	protected boolean isBoolComposition(String functionName)
	{
		// The list is rebuilt on every call, and matching is on the lowercased name, so AND, And
		// and and all count as a boolean composition.
		return new Object(){public List__1<String> invoke(){List__1<String> list = new List__1<String>(new TypeInfo(String.class)); list.add("and");list.add("or");list.add("not");return list;}}.invoke()
            .contains(StringHelper.toLowerCaseInvariant(functionName));
	}
	protected boolean isComparer(String functionName)
	{
		// Names of functions that build a comparison rather than a value, matched without regard
		// to case.
		return new Object(){public List__1<String> invoke(){List__1<String> list = new List__1<String>(new TypeInfo(String.class)); list.add("isempty");list.add("isnotempty");list.add("contains");list.add("startswith");list.add("endswith");list.add("between");list.add("in");list.add("distinct");return list;}}.invoke()
			.contains(StringHelper.toLowerCaseInvariant(functionName));
	}
	protected boolean isValidFunction(String functionName)
	{
		// Scalar functions that pass through as SqlOperation nodes; the spelling of each entry is
		// exactly what a call must lowercase to in order to match.
		return new Object(){public List__1<String> invoke(){List__1<String> list = new List__1<String>(new TypeInfo(String.class)); list.add("len");list.add("find");list.add("lower");list.add("upper");list.add("trim");list.add("mid");list.add("replace");list.add("concatanate");list.add("abs");list.add("sign");list.add("log");list.add("log10");list.add("sqrt");list.add("trunc");list.add("exp");list.add("mod");list.add("year");list.add("quarter");list.add("month");list.add("day");list.add("weekday");list.add("weeknum");list.add("hour");list.add("minute");list.add("second");list.add("millisecond");list.add("totalhours");list.add("totalminutes");list.add("totalseconds");list.add("totalmilliseconds");return list;}}.invoke()
			.contains(StringHelper.toLowerCaseInvariant(functionName));
	}
	protected boolean isAggregationFunction(String functionName)
	{
		// Each name here also has a kind in functionKinds, which decides the shape of its
		// subquery.
		return new Object(){public List__1<String> invoke(){List__1<String> list = new List__1<String>(new TypeInfo(String.class)); list.add("top");list.add("bottom");list.add("toppercent");list.add("bottompercent");list.add("count");list.add("min");list.add("max");list.add("sum");list.add("average");list.add("var");list.add("stdev");return list;}}.invoke()
			.contains(StringHelper.toLowerCaseInvariant(functionName));
	}

	//endregion

}
