/*
 * Turns a parsed SQL select statement into an OData query string by overriding the hooks of the
 * SQL rewriter. As the base visitor walks the tree, the visitLeave methods pop operand text from
 * the shared stack and push OData fragments. Comparisons become eq/ne/gt/ge/lt/le terms or
 * startswith/endswith/substringof calls, select items become slash paths, and order-by items
 * become "col asc/desc". List and range literals are packed into one newline-separated string,
 * which the in and between cases split back apart. buildSql then assembles the collected pieces
 * into $top, $select, $expand, $filter and $orderby options joined by "&".
 */
package com.lorvotor.controls;

import java.util.Calendar;
import java.util.HashMap;

/**
 * visitor that rewrites SQL syntax into OData query options
 */
public class ODataSyntaxRewriterVisitor extends SqlSyntaxRewriterVisitor
{

	@Override
	public boolean visitEnter(ISqlSelectStatement sqlexp)
	{
		// do not process if there is a distinct - don't know how to
		// simulate it
		if (sqlexp.getDistinct())
		{
			return false;
		}
		return super.visitEnter(sqlexp);
	}

	@Override
	public boolean visitEnter(ISqlAggregatedExpression sqlexp)
	{
		// aggregation is not supported
		return false;
	}

	@Override
	public boolean visitEnter(ISqlDateTimeAggregatedColumn sqlexp)
	{
		// aggregation is not supported
		return false;
	}

	@Override
	public boolean visitEnter(ISqlSubqueryExpression sqlexp)
	{
		// subqueries are not supported
		return false;
	}

	@Override
	public boolean visitEnter(ISqlAggregation sqlexp)
	{
		// aggregation is not supported
		return false;
	}

	/**
	 * Pops the text pushed for the child column and pushes one replacement, so the stack depth
	 * stays the same. A computed expression becomes null, which buildSql drops from $select and
	 * getExpands skips. Example: the reference Customer.Name becomes Customer/Name through
	 * columnAs. The alias from getColumnAlias is passed in but columnAs does not use it.
	 */
	@Override
	public boolean visitLeave(ISqlSelectExpression sqlexp)
	{
		String columnExpression = this.stack.pop();

		// push select column, only plain column references can be selected
		this.stack.push((
				Caster.dynamicCast(sqlexp.getColumnExpression(), ISqlColumnReference.class) != null)
						? columnAs(columnExpression, this.getColumnAlias(sqlexp.getColumnAlias())) : null);

		return true;
	}

	/**
	 * Replaces the popped column text with a sort term, e.g. Name becomes "Name desc" when
	 * descending and "Name asc" otherwise; buildSql joins these terms with ", ".
	 */
	@Override
	public boolean visitLeave(ISqlOrderByExpression sqlexp)
	{
		String columnReference = this.stack.pop();
		this.stack.push(
				(sqlexp.getIsDescending()
						? StringHelper.format("{0} desc", new Object[]
						{ columnReference })
						: StringHelper.format("{0} asc", new Object[]
								{ columnReference })));

		return true;
	}

	/**
	 * Maps each lower-cased SQL comparer to a case number for the switch in
	 * visitLeave(ISqlComparison); the map is built once, when the class loads.
	 */
	private static HashMap<String, Integer> operatorCodes = loadOperatorCodes();

	private static HashMap<String, Integer> loadOperatorCodes()
	{
		HashMap<String, Integer> switchMap = new HashMap<String, Integer>();
		switchMap.put("=", 0);
		switchMap.put("<>", 1);
		switchMap.put("<", 2);
		switchMap.put("<=", 3);
		switchMap.put(">", 4);
		switchMap.put(">=", 5);
		switchMap.put("in", 6);
		switchMap.put("between", 7);
		switchMap.put("like", 8);
		switchMap.put("contains", 9);
		switchMap.put("startswith", 10);
		switchMap.put("endswith", 11);
		// Two spellings share one code: isempty and "is null" both map to 12, and isnotempty and
		// "is not null" both map to 13, so each pair produces identical filters.
		switchMap.put("isempty", 12);
		switchMap.put("is null", 12);
		switchMap.put("isnotempty", 13);
		switchMap.put("is not null", 13);
		return switchMap;
	}

	/**
	 * Mutable holder for the left operand, so the anonymous function in the in case can read a
	 * value assigned after the holder is created; a plain local would have to be effectively final
	 * to be captured.
	 */
	class VisitLeaveState
	{
		public String loperand;
	}
	
	/**
	 * The right operand sits on top of the stack, so each binary case pops the right operand
	 * first, then the left, and pushes one OData expression in their place. The return value
	 * reports whether the comparer was translated; like and unknown comparers return false without
	 * touching the stack.
	 */
	@Override
	public boolean visitLeave(ISqlComparison sqlexp)
	{
		VisitLeaveState state = new VisitLeaveState();
		
		state.loperand = null;

		// Lower-casing makes the lookup case-insensitive, so IN and Between also match; a comparer
		// missing from the map gets -1 and falls to the default case.
		String key = StringHelper.toLowerCaseInvariant(sqlexp.getComparer());
		int index;
		if (operatorCodes.containsKey(key)) {
			index = operatorCodes.get(key);
		}
		else {
			index = -1;
		}
		boolean handled;
		
		switch (index)
		{
			// The null tests pop only the left operand: "Name is not null" becomes "Name ne null",
			// and case 12 produces "Name eq null".
			case 13 :
				state.loperand = this.stack.pop();

				this.stack.push(StringHelper.format(
						"{0} ne null", new Object[]
				{ state.loperand }));
				handled = true;
				break;
			case 12 :
				state.loperand = this.stack.pop();

				this.stack.push(StringHelper.format(
						"{0} eq null", new Object[]
				{ state.loperand }));
				handled = true;
				break;
			// Example: left Name and right 'x' give endswith(Name, 'x'); the startswith case below
			// keeps the same argument order.
			case 11 :
				// EndsWithOperator
				String roperand = this.stack.pop();

				state.loperand = this.stack.pop();

				this.stack.push(StringHelper.format(
						"endswith({0}, {1})", new Object[]
						{ state.loperand, roperand }));
				handled = true;
				break;
			case 10 :
				// StartsWithOperator
				roperand = this.stack.pop();

				state.loperand = this.stack.pop();

				this.stack.push(StringHelper.format(
						"startswith({0}, {1})", new Object[]
						{ state.loperand, roperand }));
				handled = true;
				break;
			case 9 :
				// ContainsOperator
				roperand = this.stack.pop();

				// substringof takes the searched-for value first, e.g. substringof('x', Name).
				state.loperand = this.stack.pop();

				this.stack.push(StringHelper.format(
						"substringof({1}, {0})", new Object[]
						{ state.loperand, roperand }));
				handled = true;
				break;
			case 8 :
				// LikeOperator
				handled = false;
				break;
			// These binary operators map one to one onto OData keywords: = to eq, <> to ne, > to
			// gt, >= to ge, < to lt and <= to le. For example, Age >= 18 becomes Age ge 18.
			case 0 :
				// EqualsOperator
				roperand = this.stack.pop();

				state.loperand = this.stack.pop();

				this.stack.push(StringHelper.format(
						"{0} eq {1}", new Object[]
						{ state.loperand, roperand }));
				handled = true;
				break;
			case 1 :
				// NotEqualsOperator
				roperand = this.stack.pop();

				state.loperand = this.stack.pop();

				this.stack.push(StringHelper.format(
						"{0} ne {1}", new Object[]
						{ state.loperand, roperand }));
				handled = true;
				break;
			case 4 :
				// GreaterThanOperator
				roperand = this.stack.pop();

				state.loperand = this.stack.pop();

				this.stack.push(StringHelper.format(
						"{0} gt {1}", new Object[]
						{ state.loperand, roperand }));
				handled = true;
				break;
			case 5 :
				// GreaterThanOrEqualsOperator
				roperand = this.stack.pop();

				state.loperand = this.stack.pop();

				this.stack.push(StringHelper.format(
						"{0} ge {1}", new Object[]
						{ state.loperand, roperand }));
				handled = true;
				break;
			case 2 :
				// LessThanOperator
				roperand = this.stack.pop();

				state.loperand = this.stack.pop();

				this.stack.push(StringHelper.format(
						"{0} lt {1}", new Object[]
						{ state.loperand, roperand }));
				handled = true;
				break;
			case 3 :
				// LessThanOrEqualsOperator
				roperand = this.stack.pop();

				state.loperand = this.stack.pop();

				this.stack.push(StringHelper.format(
						"{0} le {1}", new Object[]
						{ state.loperand, roperand }));
				handled = true;
				break;
			// The right operand is a list literal whose items the get...ListLiteral methods joined
			// with newlines, and splitting on newline recovers them. Example: Name in ('a','b')
			// arrives as 'a' newline 'b' and becomes (Name eq 'a') or (Name eq 'b').
			case 6 :
				// IsContainedInOperator
				// array of values
				List__1<String> operands = toList(StringHelper.split(
						this.stack.pop(), '\n'));

				// operand
				state.loperand = this.stack.pop();

				this.stack.push(StringHelper.add(
						StringHelper.add("(",
								TypeHelperString.join(
										new TypeInfo(String.class), ") or (",
										EnumerableLinq.select(
												new TypeInfo(String.class),
												new TypeInfo(String.class),
												operands, new Func__2<String, String>()
														{
															@Override
															public String invoke(
																	String o)
															{
																return StringHelper
																		.format(
																				"{0} eq {1}",
																				new Object[]
																				{
																						state.loperand,
																						o });
															}
														}))),
						")"));
				handled = true;
				break;
			// The right operand is a range literal built as min, newline, max, so index 0 is the
			// lower bound and index 1 the upper. Example: Price between 1 and 5 becomes Price ge 1
			// and Price le 5; the split must yield at least two entries.
			case 7 :
				// IsBetweenOperator
				// array of values
				operands = toList(StringHelper.split(
						this.stack.pop(), '\n'));

				// operand
				state.loperand = this.stack.pop();

				this.stack.push(StringHelper.format(
						"{0} ge {1} and {0} le {2}", new Object[]
						{ state.loperand, operands.inner[0],
						  operands.inner[1] }));
				handled = true;
				break;
			default :
				handled = false;
				break;
		}
		return handled;
	}

	/**
	 * Dots become OData path separators, e.g. Customer.Name gives Customer/Name, and the alias
	 * argument is ignored. getExpands later derives the $expand entries from these slashes.
	 */
	@Override
	protected String columnAs(String column, String alias)
	{
		return column.replace(".", "/");
	}

	/**
	 * Example: the value O'Brien becomes the literal 'O''Brien'.
	 */
	@Override
	protected String getStringLiteral(String value)
	{
		// single quotes are doubled per OData literal syntax
		return StringHelper.format(
				"'{0}'", new Object[]
				{ value == null ? null : value.replace("'", "''") });
	}

	@Override
	protected String getNumericLiteral(Number value)
	{
		return StringHelper.format(
				"{0}", new Object[]
				{ value });
	}

	/**
	 * A null Calendar yields the bare word null instead of a quoted literal; any other value is
	 * formatted into a datetime'...' literal with both date and time.
	 */
	@Override
	protected String getDateTimeLiteral(Calendar value)
	{
		return (NullUtil.nullableNotEquals(value, null)
				? StringHelper.format(
						"datetime'{0:yyyy-MM-dd HH:mm:ss}'", new Object[]
						{ value })
				: "null");
	}

	/**
	 * Works like getDateTimeLiteral, but the time part of the pattern is fixed text, so the
	 * value's time of day is dropped from the literal.
	 */
	@Override
	protected String getDateLiteral(Calendar value)
	{
		return (NullUtil.nullableNotEquals(value, null)
				? StringHelper.format(
						"datetime'{0:yyyy-MM-dd 00:00:00}'", new Object[]
						{ value })
				: "null");
	}

	/**
	 * The date part of the pattern is fixed text, so only the value's time of day reaches the
	 * literal; a null value yields null.
	 */
	@Override
	protected String getTimeLiteral(Calendar value)
	{
		return (NullUtil.nullableNotEquals(value, null)
				? StringHelper.format(
						"datetime'{0:1900-01-01 HH:mm:ss}'", new Object[]
						{ value })
				: "null");
	}

	/**
	 * Each item goes through getStringLiteral, and the results are joined with newlines, the same
	 * character the in case of visitLeave(ISqlComparison) splits on. The four list methods below
	 * follow this pattern, each with its own literal method.
	 */
	@Override
	protected String getStringListLiteral(StringList value)
	{
		return TypeHelperString.join(
				new TypeInfo(String.class),
				"\n",
				EnumerableLinq.select(
						new TypeInfo(String.class),
						new TypeInfo(String.class),
						value, new Func__2<String, String>(this,
								"DataProviders.ODataSyntaxRewriterVisitor.GetStringLiteral")
						{
							@Override
							public String invoke(String item)
							{
								return ODataSyntaxRewriterVisitor.this.getStringLiteral(item);
							}
						}));
	}

	@Override
	protected String getNumericListLiteral(NumberList value)
	{
		return TypeHelperString.join(
				new TypeInfo(String.class),
				"\n",
				EnumerableLinq.select(
						new TypeInfo(Number.class, new TypeInfo[0]),
						new TypeInfo(String.class),
						value, new Func__2<Number, String>(this,
								"DataProviders.ODataSyntaxRewriterVisitor.GetNumericLiteral")
						{
							@Override
							public String invoke(Number item)
							{
								return ODataSyntaxRewriterVisitor.this.getNumericLiteral(item);
							}
						}));
	}

	@Override
	protected String getDateTimeListLiteral(DateTimeList value)
	{
		return TypeHelperString.join(
				new TypeInfo(String.class),
				"\n",
				EnumerableLinq.select(
						new TypeInfo(Calendar.class, new TypeInfo[0]),
						new TypeInfo(String.class),
						value, new Func__2<Calendar, String>(this,
								"DataProviders.ODataSyntaxRewriterVisitor.GetDateTimeLiteral")
						{
							@Override
							public String invoke(Calendar item)
							{
								return ODataSyntaxRewriterVisitor.this.getDateTimeLiteral(item);
							}
						}));
	}

	@Override
	protected String getDateListLiteral(DateList value)
	{
		return TypeHelperString.join(
				new TypeInfo(String.class),
				"\n",
				EnumerableLinq.select(
						new TypeInfo(Calendar.class, new TypeInfo[0]),
						new TypeInfo(String.class),
						value, new Func__2<Calendar, String>(this,
								"DataProviders.ODataSyntaxRewriterVisitor.GetDateLiteral")
						{
							@Override
							public String invoke(Calendar item)
							{
								return ODataSyntaxRewriterVisitor.this.getDateLiteral(item);
							}
						}));
	}

	@Override
	protected String getTimeListLiteral(TimeList value)
	{
		return TypeHelperString.join(
				new TypeInfo(String.class),
				"\n",
				EnumerableLinq.select(
						new TypeInfo(Calendar.class, new TypeInfo[0]),
						new TypeInfo(String.class),
						value, new Func__2<Calendar, String>(this,
								"DataProviders.ODataSyntaxRewriterVisitor.GetTimeLiteral")
						{
							@Override
							public String invoke(Calendar item)
							{
								return ODataSyntaxRewriterVisitor.this.getTimeLiteral(item);
							}
						}));
	}

	/**
	 * Packs min and max as two literals separated by a newline, the layout the between case reads
	 * back as indices 0 and 1. The other range methods use the same layout.
	 */
	@Override
	protected String getStringRangeLiteral(StringRange value)
	{
		return StringHelper.format(
				"{0}\n{1}", new Object[]
				{ this.getStringLiteral(value.getMin()),
				  this.getStringLiteral(value.getMax()) });
	}

	@Override
	protected String getNumericRangeLiteral(NumberRange value)
	{
		return StringHelper.format(
				"{0}\n{1}", new Object[]
				{ this.getNumericLiteral(value.getMin()),
				  this.getNumericLiteral(value.getMax()) });
	}

	@Override
	protected String getDateTimeRangeLiteral(DateTimeRange value)
	{
		return StringHelper.format(
				"{0}\n{1}", new Object[]
				{ this.getDateTimeLiteral(value.getMin()),
				  this.getDateTimeLiteral(value.getMax()) });
	}

	@Override
	protected String getDateRangeLiteral(DateRange value)
	{
		return StringHelper.format(
				"{0}\n{1}", new Object[]
				{ this.getDateLiteral(value.getMin()),
				  this.getDateLiteral(value.getMax()) });
	}

	@Override
	protected String getTimeRangeLiteral(TimeRange value)
	{
		return StringHelper.format(
				"{0}\n{1}", new Object[]
				{ this.getTimeLiteral(value.getMin()),
				  this.getTimeLiteral(value.getMax()) });
	}

	/**
	 * Only the year part has a translation; each of the other date-part methods below throws
	 * UnsupportedOperationException.
	 */
	@Override
	protected String getAsYear(String columnReference)
	{
		return StringHelper.format(
				"YEAR({0})", new Object[]
				{ columnReference });
	}

	@Override
	protected String getAsQuarter(String columnReference)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	protected String getAsMonth(String columnReference)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	protected String getAsDay(String columnReference)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	protected String getAsHour(String columnReference)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	protected String getAsMinute(String columnReference)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	protected String getAsSecond(String columnReference)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	protected String getAsMillisecond(String columnReference)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	protected String getColumnAlias(String columnAlias)
	{
		return StringHelper.format(
				"{0}", new Object[]
				{ columnAlias });
	}

	/**
	 * The table alias is ignored, so references carry only the column name; the overload below,
	 * with an extra int argument, returns the same thing.
	 */
	@Override
	protected String getColumnReference(String tableAlias, String columnName)
	{
		String columnReference = StringHelper.format(
				"{0}", new Object[]
				{ columnName });

		return columnReference;
	}

	@Override
	protected String getColumnReference(String tableAlias, String columnName, int largetsColumnName)
	{
		String columnReference = StringHelper.format(
				"{0}", new Object[]
				{ columnName });

		return columnReference;
	}

	@Override
	protected String getTableAlias(String tableAlias)
	{
		return StringHelper.format(
				"{0}", new Object[]
				{ tableAlias });
	}

	@Override
	protected String getTableReference(String tableName)
	{
		String tableReference = StringHelper.format(
				"{0}", new Object[]
				{ tableName });

		return tableReference;
	}

	/**
	 * Only ODataDataSourceItem sources resolve, and they resolve to their item id; any other
	 * source yields the text #ERROR# as the table reference.
	 */
	@Override
	protected String getTableReference(DataSourceItem tableSource)
	{
		ODataDataSourceItem odt = (ODataDataSourceItem) Caster.dynamicCast(
				tableSource, ODataDataSourceItem.class);

		return (odt != null) ? StringHelper.format(
				"{0}", new Object[]
				{ odt.getItemId() }) : "#ERROR#";
	}

	@Override
	protected boolean canResolvePercent()
	{
		return false;
	}

	/**
	 * Holds each query option, so the anonymous list builder in buildSql can read all of them
	 * through one effectively final reference.
	 */
	class BuildSqlState
	{
		public String topRule;
		
		public String strFields;
		public String strExpands;
		public String strWheres;
		public String strOrder;
	}
	
	/**
	 * Each option is built as a string and left empty when its input list is empty or the limit is
	 * null. The final join keeps only the non-empty options, in the order top, select, expand,
	 * filter, orderby. Where items are each parenthesized and joined with and, so an item such as
	 * a or b keeps its grouping. Example: limit 10, select items Name and Customer/City, and the
	 * where item Age gt 3 give $top=10&$select=Name,Customer/City&$expand=Customer&$filter=(Age gt
	 * 3).
	 */
	@Override
	protected String buildSql(IList__1<String> selectItems,
			IList__1<String> fromItems, IList__1<String> joinChain,
			IList__1<String> whereItems, IList__1<String> groupByItems,
			IList__1<String> orderByItems, boolean distinct, Number limit,
			boolean percent)
	{
		BuildSqlState state = new BuildSqlState();

		// Expands are derived from the raw select items, because each one needs the individual
		// slash path.
		IList__1<String> expandItems = getExpands(selectItems);

		// Top/Take rule
		state.topRule = (NullUtil.nullableNotEquals(limit, null))
				? StringHelper.format(
						"$top={0}", new Object[]
						{ limit }) : "";

		// Select/Projection rule
		state.strFields = EnumerableLinq.any(
				new TypeInfo(String.class),
				selectItems) ? StringHelper.add(
						"$select=",
						StringHelper.join(
								",",
								EnumerableLinq.where(
										new TypeInfo(String.class),
										selectItems,
										new Func__2<String, Boolean>()
										{
											@Override
											public Boolean invoke(String x)
											{
												// Drops the null entries pushed for non-column
												// select expressions before the comma join.
												return StringHelper
														.areNotEqual(x, null);
											}
										}))) : "";

		// Where/Filter rule
		state.strWheres = EnumerableLinq.any(
				new TypeInfo(String.class),
				whereItems) ? StringHelper.add(
						StringHelper.add(
								"$filter=(",
								StringHelper.join(") and (", whereItems)),
						")") : "";

		// Sort/Order By rule
		state.strOrder = EnumerableLinq.any(
				new TypeInfo(String.class),
				orderByItems) ? StringHelper.add(
						"$orderby=",
						StringHelper.join(", ", orderByItems)) : "";

		// Expand
		state.strExpands = EnumerableLinq.any(
				new TypeInfo(String.class),
				expandItems) ? StringHelper.add(
						"$expand=",
						StringHelper.join(", ", expandItems)) : "";

		// Concat all non-empty items together into the OData query string
		return StringHelper.join("&", EnumerableLinq.where(
				new TypeInfo(String.class),
				new Object(){
					public List__1<String> invoke() 
					{ 
						List__1<String> ret = new List__1<String>(new TypeInfo(String.class));
						ret.add(state.topRule); 
						ret.add(state.strFields);
						ret.add(state.strExpands);
						ret.add(state.strWheres);
						ret.add(state.strOrder); 
						return ret;
					}		
				}.invoke(), new Func__2<String, Boolean>()
				{
					@Override
					public Boolean invoke(String q)
					{
						return !StringHelper.isNullOrEmpty(q);
					}
				}));
	}

	/**
	 * Collects the navigation paths the selected fields pass through: each non-null item
	 * containing a slash contributes everything before its last slash. Example: Customer/Name,
	 * Customer/City and Order/Item/Id give Customer and Order/Item.
	 */
	private static IList__1<String> getExpands(IEnumerable__1<String> selectItems)
	{
		List__1<String> res = new List__1<String>(new TypeInfo(String.class));
		IEnumerator__1<String> en = EnumerableLinq.where(new TypeInfo(String.class), selectItems, new Func__2<String, Boolean>()
			{
				@Override
				public Boolean invoke(String s)
				{
					return StringHelper.areNotEqual(s, null) && s.contains("/");
				}
			}).getEnumerator();
		while (en.moveNext())
		{
			String f = en.getCurrent();
			String path = StringHelper.substring(f, 0, f.lastIndexOf("/"));
			// Skips repeats, so each path appears once in $expand while first-seen order is kept.
			if (!res.contains(path))
			{
				res.add(path);
			}
		}
		return res;
	}
	
	/**
	 * Copies the split array into a List__1 in the same order, for the in and between cases.
	 */
	private static List__1<String> toList(String[] values) 
	{
		List__1<String> result = new List__1<String>(new TypeInfo(String.class));
		for (int i = 0; i < values.length; i++) 
		{
			result.add(values[i]);
		}
		return result;
	}
}
