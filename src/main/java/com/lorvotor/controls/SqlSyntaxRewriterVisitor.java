/*
 * Turns a traversed SQL expression tree into SQL text by using a stack of strings. Handlers for
 * leaf nodes push one fragment; handlers for parent nodes pop the fragments their children left
 * behind and push one combined fragment. When the root select statement is left, buildSql pushes
 * the whole statement, and getResult then takes it from the stack. Formatting that depends on the
 * dialect is left to the abstract methods: literals, aliases, table and column references, date
 * parts and final assembly. visitEnter on a select statement also sets the column-name width and
 * can stop traversal when a percent limit cannot be handled.
 */
package com.lorvotor.controls;

import java.util.Calendar;

/**
* Abstract base for SQL generator
*/
public abstract class SqlSyntaxRewriterVisitor extends SqlVisitorBase
{
	/**
	 * Starts with an empty fragment stack and a width of 0. The width is replaced each time a
	 * select statement is entered, before any column reference is formatted.
	 */
	public SqlSyntaxRewriterVisitor()
	{
		// The stack is the only way fragments pass from child handlers to parent handlers, so
		// every handler must push exactly what its parent expects to pop.
		this.stack = new Stack__1<String>(new TypeInfo(String.class));
		this.largestColumnName = 0;
	}
	/**
	 * Fragments are stored last-in, first-out. Siblings are pushed in traversal order, so a parent
	 * pops them last sibling first and reverses them to restore source order.
	 */
	protected Stack__1<String> stack;
	/**
	* Gets the completed SQL syntax statement represented by the expression tree that was traversed
	*/
	public String getResult()
	{
		String value;
		// Caches the first non-null answer, so later calls return the same text even if the stack
		// has changed since. If the stack is empty, the cache stays null and each later call
		// checks the stack again.
		if (this.result != null)
		{
			return this.result;
		}
		else
		{
			// Pops only the top fragment. Any fragments below it are left on the stack.
			value = EnumerableLinq.any(new TypeInfo(String.class), this.stack) ? this.stack.pop() : null;
			this.result = value;
			return this.result;
		}
	}

	/**
	 * Cached output of getResult. It is null until a fragment has been popped.
	 */
	protected String result;
	/**
	 * Length of the longest plain column name in the select list of the select statement entered
	 * most recently, or 20 when that list has none. It is overwritten on each visitEnter and is
	 * not restored on leaving.
	 */
	protected int largestColumnName;
	/**
	* Visitor method on entering a select statement node
	*/
	public boolean visitEnter(ISqlSelectStatement sqlexp)
	{
		// Takes each select item's column expression and keeps only the plain column references.
		// Aggregates, operations and other field expressions are filtered out by ofType.
		List__1<ISqlColumnReference> columnNames = EnumerableLinq.toList(new TypeInfo(ISqlColumnReference.class),
																		 EnumerableLinq.ofType(new TypeInfo(ISqlColumnReference.class),
																							   EnumerableLinq.select(new TypeInfo(ISqlSelectExpression.class), new TypeInfo(ISqlFieldExpression.class), sqlexp.getSelect(),
																													 new Func__2<ISqlSelectExpression, ISqlFieldExpression>() {

																									public ISqlFieldExpression invoke(ISqlSelectExpression p) {
																										return p.getColumnExpression();
																									}

									})));
		// For example, columns "id" and "customer_name" give 13. A select list made only of
		// aggregates gives the default of 20. The value reaches getColumnReference in visitLeave
		// for column references.
		this.largestColumnName = EnumerableLinq.any(new TypeInfo(ISqlColumnReference.class), columnNames) ? EnumerableInt.max(new TypeInfo(ISqlColumnReference.class), columnNames,
																									   new Func__2<ISqlColumnReference, Integer>() {

								public Integer invoke(ISqlColumnReference c) {
									return c.getColumnName().length();
								}

															   }) : 20;
		// When the statement asks for a percent limit and the dialect cannot resolve one, this
		// returns false and super.visitEnter is skipped because of short-circuit evaluation.
		// Otherwise the base class decides.
		return (!sqlexp.getPercent() || this.canResolvePercent()) && super.visitEnter(sqlexp);
	}

	/**
	* Visitor method on leaving a select statement node
	*/
	public boolean visitLeave(ISqlSelectStatement sqlexp)
	{
		// Clauses are popped in the order order by, group by, where, join, from, select. That
		// matches the stack only if traversal pushed them in the opposite order. Each list is
		// built in full before the next clause pops, and reverse restores source order. Example:
		// order-by items pushed as "a ASC" then "b DESC" are popped as "b DESC", "a ASC" and
		// reversed back.
		List__1<String> orderBy = EnumerableLinq.toList(new TypeInfo(String.class),
														EnumerableLinq.reverse(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(ISqlOrderByExpression.class), new TypeInfo(String.class), sqlexp.getOrderBy(),
																											   new Func__2<ISqlOrderByExpression, String>() {

																	public String invoke(ISqlOrderByExpression expression) {
																		return SqlSyntaxRewriterVisitor.this.stack.pop();
																	}

						   })));
		List__1<String> groupBy = EnumerableLinq.toList(new TypeInfo(String.class),
														EnumerableLinq.reverse(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(ISqlFieldExpression.class), new TypeInfo(String.class), sqlexp.getGroupBy(),
																											   new Func__2<ISqlFieldExpression, String>() {

																	public String invoke(ISqlFieldExpression expression) {
																		return SqlSyntaxRewriterVisitor.this.stack.pop();
																	}

						   })));
		List__1<String> where = EnumerableLinq.toList(new TypeInfo(String.class),
													  EnumerableLinq.reverse(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(ISqlConditionExpression.class), new TypeInfo(String.class), sqlexp.getWhere(),
																											   new Func__2<ISqlConditionExpression, String>() {

																	public String invoke(ISqlConditionExpression expression) {
																		return SqlSyntaxRewriterVisitor.this.stack.pop();
																	}

						   })));
		List__1<String> join = EnumerableLinq.toList(new TypeInfo(String.class),
													 EnumerableLinq.reverse(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(ISqlJoinExpression.class), new TypeInfo(String.class), sqlexp.getJoinChain(),
																										  new Func__2<ISqlJoinExpression, String>() {

																	public String invoke(ISqlJoinExpression expression) {
																		return SqlSyntaxRewriterVisitor.this.stack.pop();
																	}

						   })));
		List__1<String> from = EnumerableLinq.toList(new TypeInfo(String.class),
													 EnumerableLinq.reverse(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(ISqlFromExpression.class), new TypeInfo(String.class), sqlexp.getFrom(),
																										  new Func__2<ISqlFromExpression, String>() {

																	public String invoke(ISqlFromExpression expression) {
																		return SqlSyntaxRewriterVisitor.this.stack.pop();
																	}

						   })));
		// The select list is popped last because its fragments lie deepest on the stack, beneath
		// every other clause.
		List__1<String> select = EnumerableLinq.toList(new TypeInfo(String.class),
													   EnumerableLinq.reverse(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(ISqlSelectExpression.class), new TypeInfo(String.class), sqlexp.getSelect(),
																											new Func__2<ISqlSelectExpression, String>() {

																	public String invoke(ISqlSelectExpression expression) {
																		return SqlSyntaxRewriterVisitor.this.stack.pop();
																	}

						   })));
		// One statement replaces all the popped fragments, so a nested select leaves a single
		// string for its parent to pop.
		this.stack.push(this.buildSql(select, from, join, where, groupBy, orderBy, sqlexp.getDistinct(), sqlexp.getLimit(),
									  sqlexp.getPercent()));
		return true;
	}

	/**
	* Visitor method on leaving a select expression node
	*/
	public boolean visitLeave(ISqlSelectExpression sqlexp)
	{
		// Pops the column expression its child produced and attaches the formatted alias. For
		// example, "t.price" with alias "Price" becomes "t.price AS " followed by whatever
		// getColumnAlias returns.
		String expression = this.stack.pop();
		this.stack.push(this.columnAs(expression, this.getColumnAlias(sqlexp.getColumnAlias())));
		return true;
	}

	/**
	* Visitor method on leaving a column reference node
	*/
	public boolean visitLeave(ISqlColumnReference sqlexp)
	{
		// A leaf, so it pops nothing. The three-argument overload receives the width computed in
		// visitEnter.
		this.stack.push(this.getColumnReference(sqlexp.getTableAlias(), sqlexp.getColumnName(), this.largestColumnName));
		return true;
	}

	/**
	* Visitor method on leaving a date/time aggregated column node
	*/
	public boolean visitLeave(ISqlDateTimeAggregatedColumn sqlexp)
	{
		// A leaf that builds its own column reference with the two-argument overload, without the
		// width, and wraps it in the date-part function for the dialect.
		boolean result = true;
		switch (sqlexp.getAggregation())
		{
			case YEAR:
				this.stack.push(this.getAsYear(this.getColumnReference(sqlexp.getTableAlias(), sqlexp.getColumnName())));
				break;
			case MONTH:
				this.stack.push(this.getAsMonth(this.getColumnReference(sqlexp.getTableAlias(), sqlexp.getColumnName())));
				break;
			case DAY:
				this.stack.push(this.getAsDay(this.getColumnReference(sqlexp.getTableAlias(), sqlexp.getColumnName())));
				break;
			case HOUR:
				this.stack.push(this.getAsHour(this.getColumnReference(sqlexp.getTableAlias(), sqlexp.getColumnName())));
				break;
			case MINUTE:
				this.stack.push(this.getAsMinute(this.getColumnReference(sqlexp.getTableAlias(), sqlexp.getColumnName())));
				break;
			// For any other aggregation value, nothing is pushed and false is returned.
			default:
				result = false;
				break;
		}

		return result;
	}

	/**
	* Visitor method on leaving an aggregated expression node
	*/
	public boolean visitLeave(ISqlAggregatedExpression sqlexp)
	{
		boolean result = true;
		// The operand is popped before the switch, so COUNT(*) discards its child's fragment
		// rather than leaving it on the stack.
		String expression = this.stack.pop();
		switch (sqlexp.getAggregation())
		{
			// Counting rows counts every row, while counting non-empty values skips nulls.
			case COUNT_ROWS:
				this.stack.push("COUNT(*)");
				break;
			case COUNT_NON_EMPTY:
				// StringHelper.format fills the numbered placeholders, so an operand "t.id" gives
				// "COUNT(t.id)". COUNT_DISTINCT gives "COUNT(DISTINCT(t.id))".
				this.stack.push(StringHelper.format("COUNT({0})", expression));
				break;
			case COUNT_DISTINCT:
				this.stack.push(StringHelper.format("COUNT(DISTINCT({0}))", expression));
				break;
			case MIN:
				this.stack.push(StringHelper.format("MIN({0})", expression));
				break;
			case MAX:
				this.stack.push(StringHelper.format("MAX({0})", expression));
				break;
			case SUM:
				this.stack.push(StringHelper.format("SUM({0})", expression));
				break;
			case AVG:
				this.stack.push(StringHelper.format("AVG({0})", expression));
				break;
			case VARIANCE:
				this.stack.push(StringHelper.format("VAR({0})", expression));
				break;
			case ST_DEV:
				this.stack.push(StringHelper.format("STDEV({0})", expression));
				break;
			default:
				result = false;
				break;
		}

		return result;
	}

	/**
	* Visitor method on leaving a literal value node
	*/
	public boolean visitLeave(ISqlLiteralValue sqlexp)
	{
		// A leaf that casts the stored value according to its declared data type. A value whose
		// runtime type does not match the type tag fails the cast. List types produce
		// parenthesized, comma-separated text for IN, and range types produce "min AND max" for
		// BETWEEN.
		switch (sqlexp.getDataType())
		{
			case STRING1:
				this.stack.push(this.getStringLiteral((String) sqlexp.getValue()));
				break;
			case NUMBER:
				this.stack.push(this.getNumericLiteral((Number) sqlexp.getValue()));
				break;
			case DATE_TIME:
				this.stack.push(this.getDateTimeLiteral((Calendar) sqlexp.getValue()));
				break;
			case DATE:
				this.stack.push(this.getDateLiteral((Calendar) sqlexp.getValue()));
				break;
			case TIME:
				this.stack.push(this.getTimeLiteral((Calendar) sqlexp.getValue()));
				break;
			case STRING_LIST:
				this.stack.push(this.getStringListLiteral((StringList) sqlexp.getValue()));
				break;
			case NUMBER_LIST:
				this.stack.push(this.getNumericListLiteral((NumberList) sqlexp.getValue()));
				break;
			case DATE_TIME_LIST:
				this.stack.push(this.getDateTimeListLiteral((DateTimeList) sqlexp.getValue()));
				break;
			case DATE_LIST:
				this.stack.push(this.getDateListLiteral((DateList) sqlexp.getValue()));
				break;
			case TIME_LIST:
				this.stack.push(this.getTimeListLiteral((TimeList) sqlexp.getValue()));
				break;
			case STRING_RANGE:
				this.stack.push(this.getStringRangeLiteral((StringRange) sqlexp.getValue()));
				break;
			case NUMBER_RANGE:
				this.stack.push(this.getNumericRangeLiteral((NumberRange) sqlexp.getValue()));
				break;
			case DATE_TIME_RANGE:
				this.stack.push(this.getDateTimeRangeLiteral((DateTimeRange) sqlexp.getValue()));
				break;
			case DATE_RANGE:
				this.stack.push(this.getDateRangeLiteral((DateRange) sqlexp.getValue()));
				break;
			case TIME_RANGE:
				this.stack.push(this.getTimeRangeLiteral((TimeRange) sqlexp.getValue()));
				break;
			default:
				// Any data type not listed becomes the SQL keyword NULL, so the parent still finds
				// one fragment to pop.
				this.stack.push("NULL");
				break;
		}

		return true;
	}

	/**
	* Visitor method on leaving an aggregation node
	*/
	public boolean visitLeave(ISqlAggregation sqlexp)
	{
		// Wraps the single inner fragment in parentheses so it can be used as a value inside the
		// enclosing expression.
		String subquery = this.stack.pop();
		this.stack.push(StringHelper.format("({0})", subquery));
		return true;
	}

	/**
	* Visitor method on leaving an operation node
	*/
	public boolean visitLeave(ISqlOperation sqlexp)
	{
		// Pops one fragment per operand and reverses them. For example, operator "ROUND" with
		// operands t.price and 2 gives "ROUND(t.price, 2)".
		List__1<String> operands = EnumerableLinq.toList(new TypeInfo(String.class),
														 EnumerableLinq.reverse(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(ISqlFieldExpression.class), new TypeInfo(String.class), sqlexp.getOperands(),
																											   new Func__2<ISqlFieldExpression, String>() {

																	public String invoke(ISqlFieldExpression expression) {
																		return SqlSyntaxRewriterVisitor.this.stack.pop();
																	}

						   })));
		this.stack.push(StringHelper.format("{0}({1})", sqlexp.getOperator(), TypeHelperString.join(new TypeInfo(String.class), ", ", operands)));
		return true;
	}

	/**
	* Visitor method on leaving a from expression node
	*/
	public boolean visitLeave(ISqlFromExpression sqlexp)
	{
		// Pops the data source fragment, which may be a table reference or a parenthesized
		// subquery, and appends the formatted table alias after a space.
		String dataSource = this.stack.pop();
		this.stack.push(this.tableAs(dataSource, this.getTableAlias(sqlexp.getTableAlias())));
		return true;
	}

	/**
	* Visitor method on leaving a table reference node
	*/
	public boolean visitLeave(ISqlTableReference sqlexp)
	{
		// A leaf that pushes the table name as formatted by the dialect.
		this.stack.push(this.getTableReference(sqlexp.getTableName()));
		return true;
	}

	/**
	* Visitor method on leaving a data source reference node
	*/
	public boolean visitLeave(ISqlDatasourceReference sqlexp)
	{
		this.stack.push(this.getTableReference(sqlexp.getTableSource()));
		return true;
	}

	/**
	* Visitor method on leaving a subquery node
	*/
	public boolean visitLeave(ISqlSubqueryExpression sqlexp)
	{
		// Parentheses turn the nested statement's text into a derived table or an operand.
		String subquery = this.stack.pop();
		this.stack.push(StringHelper.format("({0})", subquery));
		return true;
	}

	/**
	* Visitor method on leaving a join expression node
	*/
	public boolean visitLeave(ISqlJoinExpression sqlexp)
	{
		// The join conditions were pushed after the joined data source, so they are popped first
		// and the data source is popped after them. Example: "LEFT JOIN orders o ON o.cid = c.id
		// AND o.x = 1".
		List__1<String> conditions = EnumerableLinq.toList(new TypeInfo(String.class),
														   EnumerableLinq.reverse(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(ISqlConditionExpression.class), new TypeInfo(String.class), sqlexp.getJoinConditions(),
																												new Func__2<ISqlConditionExpression, String>() {

																	public String invoke(ISqlConditionExpression expression) {
																		return SqlSyntaxRewriterVisitor.this.stack.pop();
																	}

						   })));
		String dataSource = this.stack.pop();
		this.stack.push(StringHelper.format("{0} {1} ON {2}", getJoinType(sqlexp.getJoinType()), dataSource, TypeHelperString.join(new TypeInfo(String.class), " AND ", conditions)));
		return true;
	}

	/**
	* Visitor method on leaving a compound condition node
	*/
	public boolean visitLeave(ISqlCompundCondition sqlexp)
	{
		String rightoperand;
		String leftoperand;
		boolean handled;
		// The operator is matched in lower case but written in upper case. NOT takes one operand.
		// AND and OR pop the right operand first, then the left, because the left operand was
		// pushed earlier.
		switch (StringHelper.toLowerCaseInvariant(sqlexp.getOperator()))
		{
			case "not":
				{
					String operand = this.stack.pop();
					this.stack.push(StringHelper.format("NOT {0}", operand));
					return true;
				}

			case "and":
			case "or":
				{
					rightoperand = this.stack.pop();
					leftoperand = this.stack.pop();
					// Placeholder {0} is the operator and sits between the operands, so "a", "b"
					// and "or" give "a OR b".
					this.stack.push(StringHelper.format("{1} {0} {2}", StringHelper.toUpperCaseInvariant(sqlexp.getOperator()), leftoperand, rightoperand));
					return true;
				}

			// Unknown operators pop nothing and return false.
			default:
				handled = false;
				break;
		}

		return handled;
	}

	/**
	* Visitor method on leaving a comparison node
	*/
	public boolean visitLeave(ISqlComparison sqlexp)
	{
		String operand;
		String notnulltest;
		String nulltest;
		String testvalue;
		String leftoperand;
		String rightoperand;
		boolean handled;
		// The comparer is matched in lower case. Its arity decides how many fragments are popped:
		// one for the null tests, two for every other handled comparer.
		switch (StringHelper.toLowerCaseInvariant(sqlexp.getComparer()))
		{
			case "isempty":
				{
					// "isempty" and "isnotempty" map to SQL null tests on the single operand.
					nulltest = this.stack.pop();
					this.stack.push(StringHelper.format("{0} IS NULL", nulltest));
					return true;
				}

			case "isnotempty":
				{
					notnulltest = this.stack.pop();
					this.stack.push(StringHelper.format("{0} IS NOT NULL", notnulltest));
					return true;
				}

			case "contains":
			case "startswith":
			case "endswith":
				{
					// The value is on top of the stack, so it is popped before the operand. The
					// original comparer text goes to likeExpression, which matches it in lower
					// case again.
					testvalue = this.stack.pop();
					leftoperand = this.stack.pop();
					this.stack.push(this.likeExpression(sqlexp.getComparer(), leftoperand, testvalue));
					return true;
				}

			case "=":
			case "<>":
			case "<":
			case "<=":
			case ">":
			case ">=":
			case "in":
			case "between":
			case "like":
				{
					// The right operand is already in final form: "in" pairs with a parenthesized
					// list literal, as in "x IN (1, 2)", and "between" with a range literal, as in
					// "x BETWEEN 1 AND 5".
					rightoperand = this.stack.pop();
					leftoperand = this.stack.pop();
					this.stack.push(StringHelper.format("{1} {0} {2}", StringHelper.toUpperCaseInvariant(sqlexp.getComparer()), leftoperand, rightoperand));
					return true;
				}

			case "is null":
			case "is not null":
				{
					operand = this.stack.pop();
					// The comparer is written after the operand in upper case, so "is not null"
					// gives "x IS NOT NULL".
					this.stack.push(StringHelper.format("{0} {1}", operand, StringHelper.toUpperCaseInvariant(sqlexp.getComparer())));
					return true;
				}

			default:
				handled = false;
				break;
		}

		return handled;
	}

	/**
	* Visitor method on leaving an order by expression node
	*/
	public boolean visitLeave(ISqlOrderByExpression sqlexp)
	{
		// Pops the sort expression and appends the direction. The direction is always written out,
		// ASC included.
		String column = this.stack.pop();
		this.stack.push(sqlexp.getIsDescending() ? StringHelper.format("{0} DESC", column) : StringHelper.format("{0} ASC", column));
		return true;
	}

	/**
	 * Subclasses may override this to change alias syntax. The alias arrives already formatted by
	 * getColumnAlias.
	 */
	protected String columnAs(String column, String alias)
	{
		return StringHelper.format("{0} AS {1}", column, alias);
	}

	/**
	 * The table alias follows the source after a single space, without the AS keyword.
	 */
	protected String tableAs(String table, String alias)
	{
		return StringHelper.format("{0} {1}", table, alias);
	}

	/**
	 * Each element goes through the scalar string formatter and the results are joined inside
	 * parentheses. For example, a and b become "(", the two formatted literals separated by ", ",
	 * then ")".
	 */
	protected String getStringListLiteral(StringList value)
	{
		return StringHelper.format("({0})", TypeHelperString.join(new TypeInfo(String.class), ", ",
																  EnumerableLinq.select(new TypeInfo(String.class), new TypeInfo(String.class), value, new Func__2<String, String>(this, "DataLayer.SqlSyntaxRewriterVisitor.GetStringLiteral") {

							public String invoke(String arg1) {
								return SqlSyntaxRewriterVisitor.this.getStringLiteral(arg1);
							}
						})));
	}

	/**
	 * Same pattern as the string list, with each element formatted as a numeric literal.
	 */
	protected String getNumericListLiteral(NumberList value)
	{
		return StringHelper.format("({0})", TypeHelperString.join(new TypeInfo(String.class), ", ",
																  EnumerableLinq.select(new TypeInfo(Number.class, new TypeInfo[0]), new TypeInfo(String.class), value, new Func__2<Number, String>(this, "DataLayer.SqlSyntaxRewriterVisitor.GetNumericLiteral") {

							public String invoke(Number arg1) {
								return SqlSyntaxRewriterVisitor.this.getNumericLiteral(arg1);
							}
						})));
	}

	protected String getDateTimeListLiteral(DateTimeList value)
	{
		return StringHelper.format("({0})", TypeHelperString.join(new TypeInfo(String.class), ", ",
																  EnumerableLinq.select(new TypeInfo(Calendar.class, new TypeInfo[0]), new TypeInfo(String.class), value, new Func__2<Calendar, String>(this, "DataLayer.SqlSyntaxRewriterVisitor.GetDateTimeLiteral") {

							public String invoke(Calendar arg1) {
								return SqlSyntaxRewriterVisitor.this.getDateTimeLiteral(arg1);
							}
						})));
	}

	protected String getDateListLiteral(DateList value)
	{
		return StringHelper.format("({0})", TypeHelperString.join(new TypeInfo(String.class), ", ",
																  EnumerableLinq.select(new TypeInfo(Calendar.class, new TypeInfo[0]), new TypeInfo(String.class), value, new Func__2<Calendar, String>(this, "DataLayer.SqlSyntaxRewriterVisitor.GetDateLiteral") {

							public String invoke(Calendar arg1) {
								return SqlSyntaxRewriterVisitor.this.getDateLiteral(arg1);
							}
						})));
	}

	protected String getTimeListLiteral(TimeList value)
	{
		return StringHelper.format("({0})", TypeHelperString.join(new TypeInfo(String.class), ", ",
																  EnumerableLinq.select(new TypeInfo(Calendar.class, new TypeInfo[0]), new TypeInfo(String.class), value, new Func__2<Calendar, String>(this, "DataLayer.SqlSyntaxRewriterVisitor.GetTimeLiteral") {

							public String invoke(Calendar arg1) {
								return SqlSyntaxRewriterVisitor.this.getTimeLiteral(arg1);
							}
						})));
	}

	/**
	 * Produces the "min AND max" text that follows BETWEEN in a comparison. Both ends use the same
	 * scalar formatter.
	 */
	protected String getStringRangeLiteral(StringRange value)
	{
		return StringHelper.format("{0} AND {1}", this.getStringLiteral(value.getMin()), this.getStringLiteral(value.getMax()));
	}

	protected String getNumericRangeLiteral(NumberRange value)
	{
		return StringHelper.format("{0} AND {1}", this.getNumericLiteral(value.getMin()), this.getNumericLiteral(value.getMax()));
	}

	protected String getDateTimeRangeLiteral(DateTimeRange value)
	{
		return StringHelper.format("{0} AND {1}", this.getDateTimeLiteral(value.getMin()), this.getDateTimeLiteral(value.getMax()));
	}

	protected String getDateRangeLiteral(DateRange value)
	{
		return StringHelper.format("{0} AND {1}", this.getDateLiteral(value.getMin()), this.getDateLiteral(value.getMax()));
	}

	protected String getTimeRangeLiteral(TimeRange value)
	{
		return StringHelper.format("{0} AND {1}", this.getTimeLiteral(value.getMin()), this.getTimeLiteral(value.getMax()));
	}

	/**
	 * Builds the LIKE pattern by joining wildcard strings to the already formatted test value with
	 * '+'. For example, startswith on name with value 'ab' gives "name LIKE ('ab' + '%')". Any
	 * other comparer throws UnsupportedOperationException.
	 */
	protected String likeExpression(String comparer, String testoperand, String testvalue)
	{
		String expression;
		switch (StringHelper.toLowerCaseInvariant(comparer))
		{
			case "contains":
				expression = StringHelper.format("{0} LIKE ('%' + {1} + '%')", testoperand, testvalue);
				break;
			case "startswith":
				expression = StringHelper.format("{0} LIKE ({1} + '%')", testoperand, testvalue);
				break;
			case "endswith":
				expression = StringHelper.format("{0} LIKE ('%' + {1})", testoperand, testvalue);
				break;
			default:
				throw new UnsupportedOperationException();
		}

		return expression;
	}

	/**
	 * OUTER_JOIN is written as FULL OUTER JOIN. Any unmatched join type falls back to INNER JOIN.
	 */
	private static String getJoinType(JoinType joinType)
	{
		String joinText;
		switch (joinType)
		{
			case INNER_JOIN:
				joinText = "INNER JOIN";
				break;
			case LEFT_JOIN:
				joinText = "LEFT JOIN";
				break;
			case RIGHT_JOIN:
				joinText = "RIGHT JOIN";
				break;
			case OUTER_JOIN:
				joinText = "FULL OUTER JOIN";
				break;
			default:
				joinText = "INNER JOIN";
				break;
		}

		return joinText;
	}

	/**
	* Builds the final SELECT statement, after all sub-expressions have been processed
	*/
	protected abstract String buildSql(IList__1<String> select, IList__1<String> from, IList__1<String> join,
									   IList__1<String> where, IList__1<String> groupBy, IList__1<String> orderBy, boolean distinct,
									   Number limit, boolean percent);

	/**
	 * Each date-part method receives a column reference already formatted by the two-argument
	 * getColumnReference and returns the dialect's expression for that part.
	 */
	protected abstract String getAsYear(String column);

	protected abstract String getAsMonth(String column);

	protected abstract String getAsDay(String column);

	protected abstract String getAsHour(String column);

	protected abstract String getAsMinute(String column);

	protected abstract String getAsSecond(String column);

	protected abstract String getAsMillisecond(String column);

	protected abstract String getAsQuarter(String column);

	/**
	* Formats a column alias as a string
	*/
	protected abstract String getColumnAlias(String alias);

	/**
	* Formats a column reference as a string
	*/
	protected abstract String getColumnReference(String tableAlias, String columnName, int maxColumnNameLength);

	/**
	* Formats a column reference as a string
	*/
	protected abstract String getColumnReference(String tableAlias, String columnName);

	/**
	* Formats a table alias as a string
	*/
	protected abstract String getTableAlias(String alias);

	/**
	* Formats a table reference as a string
	*/
	protected abstract String getTableReference(DataSourceItem source);

	/**
	* Formats a table reference as a string
	*/
	protected abstract String getTableReference(String tableName);

	/**
	* Identifies whether the generator can process percent limits
	*/
	protected abstract boolean canResolvePercent();

	/**
	* Formats a date literal as a string
	*/
	protected abstract String getDateLiteral(Calendar date);

	/**
	* Formats a dateTime literal as a string
	*/
	protected abstract String getDateTimeLiteral(Calendar dateTime);

	/**
	* Formats a numeric literal as a string
	*/
	protected abstract String getNumericLiteral(Number value);

	/**
	* Formats a string literal as a string
	*/
	protected abstract String getStringLiteral(String value);

	/**
	* Formats a time literal as a string
	*/
	protected abstract String getTimeLiteral(Calendar time);
}
