package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Implements visitor for SQL Queries to build SQLite queries.
 */
public class SqLiteSyntaxRewriterVisitor extends SqlSyntaxRewriterVisitor
{
	// - Joins
	/**
	 * Visits ISqlJoinExpression
	 *  
	 *  @param sqlexp sql join expression to be visited 
	 */
	public @Override boolean visitLeave(ISqlJoinExpression sqlexp)
	{
		// one condition string is taken off the stack per join condition
		IEnumerable__1<String> conditions = EnumerableLinq.select(new TypeInfo(ISqlConditionExpression.class), new TypeInfo(String.class), sqlexp.getJoinConditions(), new Func__2 <ISqlConditionExpression, String> ()
         {
			@Override
			public String invoke(ISqlConditionExpression ignored)
			{
				// Each join condition was pushed after the table alias, so these pops must all
				// happen before the alias is read at the bottom of this join's group.
				return SqLiteSyntaxRewriterVisitor.this.stack.pop();
			}
        }
    );
		
		// the stack yields the conditions last first, so restore their original order
		List__1<String> reversedConditions = EnumerableLinq.toList(new TypeInfo(String.class), EnumerableLinq.reverse(new TypeInfo(String.class), conditions));
		// The alias sits beneath the conditions on the stack, so it is popped only after all
		// condition strings are taken off.
		String tableAlias = stack.pop();
		// Example: join type LEFT_JOIN, alias "T1" and conditions a, b give: LEFT JOIN "T1" ON a
		// AND b.
		stack.push(StringHelper.format("{0} {1} ON {2}", SqLiteSyntaxRewriterVisitor.getJoinType(sqlexp.getJoinType()), tableAlias, TypeHelperString.join(new TypeInfo(String.class), " AND ", reversedConditions)));
		return true;
	}

	/**
	 * OUTER_JOIN is written as LEFT JOIN, and any unlisted value falls back to INNER JOIN. A null
	 * joinType throws NullPointerException at the switch.
	 */
	private static String getJoinType(JoinType joinType)
	{
		String s;
		switch (joinType)
		{
			case INNER_JOIN:
				s = "INNER JOIN";
				break;
			case LEFT_JOIN:
				s = "LEFT JOIN";
				break;
			case RIGHT_JOIN:
				s = "RIGHT JOIN";
				break;
			case OUTER_JOIN:
				s = "LEFT JOIN";
				break;
			default:
				s = "INNER JOIN";
				break;
		}

		return s;
	}
	
	/**
	 * Converts string to string literal.
	 * 
	 * @param value string to convert to literal.
	 * @return literal representing the string.
	 */
	@Override protected String getStringLiteral(String value)
	{
		// Null becomes the unquoted SQL keyword null. Single quotes are doubled, so it's becomes
		// 'it''s'.
		return (StringHelper.areEqual(value, null) ? "null" : StringHelper.format("'{0}'", value.replace("'", "''")));
	}
	
	/**
	 * Converts number to string literal.
	 * 
	 * @param value number to convert to literal.
	 * @return literal representing the number.
	 */
	@Override protected String getNumericLiteral(Number value)
	{
		// Null becomes the SQL keyword null. Any other number is written with the default
		// formatting and no quotes.
		return (NullUtil.nullableEquals(value, null) ? "null" : StringHelper.format("{0}", value));
	}
	
	/**
	 * Converts DateTime to string literal.
	 * 
	 * @param value DateTime to convert to literal.
	 * @return literal representing the DateTime.
	 */
	@Override protected String getDateTimeLiteral(Calendar value)
	{
		// Written as a plain number: the seconds between the date built from (1970, 1, 1) and the
		// value. A value one day later gives 86400.
		return (NullUtil.nullableEquals(value, null) ? "null" : StringHelper.format("{0}",  TypeHelperDate.totalSeconds(value, DateHelpers.getDate(1970, 1, 1))));
	}
	
	/**
	 * Converts DateTime to string literal.
	 * 
	 * @param value DateTime to convert to literal.
	 * @return literal representing the DateTime.
	 */
	@Override protected String getDateLiteral(Calendar value)
	{
		// Uses the same encoding as getDateTimeLiteral, so date and date-time values are compared
		// in the same units.
		return (NullUtil.nullableEquals(value, null) ? "null" : StringHelper.format("{0}",  TypeHelperDate.totalSeconds(value, DateHelpers.getDate(1970, 1, 1))));
	}
	
	/**
	 * Converts DateTime to string literal.
	 * 
	 * @param value DateTime to convert to literal.
	 * @return literal representing the DateTime.
	 */
	@Override protected String getTimeLiteral(Calendar value)
	{
		// Gives the seconds since midnight of the value's own day. For example, 14:30:00 gives
		// 52200.
		return (NullUtil.nullableEquals(value, null) ? "null" : StringHelper.format("{0}",  TypeHelperDate.totalSeconds(value, DateHelpers.getDate(DateHelpers.getYear(value), DateHelpers.getMonth(value), DateHelpers.getDay(value)))));
	}
	
	/**
	 * Transforms DateTime to year.
	 * 
	 * @param columnReference literal reference to DateTime date to retrieve year value.
	 * @return literal representation of year value.
	 */
	@Override protected String getAsYear(String columnReference)
	{
		return SqLiteSyntaxRewriterVisitor.truncateDate(columnReference, "start of year");
	}
	
	/**
	 * Transforms DateTime to quarter.
	 * 
	 * @param columnReference literal reference to DateTime date to retrieve quarter value.
	 * @return literal representation of quarter value.
	 */
	@Override protected String getAsQuarter(String columnReference)
	{
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Transforms DateTime to month.
	 * 
	 * @param columnReference literal reference to DateTime date to retrieve month value.
	 * @return literal representation of month value.
	 */
	@Override protected String getAsMonth(String columnReference)
	{
		return SqLiteSyntaxRewriterVisitor.truncateDate(columnReference, "start of month");
	}
	
	/**
	 * Transforms DateTime to day.
	 * 
	 * @param columnReference literal reference to DateTime date to retrieve day value.
	 * @return literal representation of day value.
	 */
	@Override protected String getAsDay(String columnReference)
	{
		return SqLiteSyntaxRewriterVisitor.truncateDate(columnReference, "start of day");
	}
	
	/**
	 * Transforms DateTime to hour.
	 * 
	 * @param columnReference literal reference to DateTime date to retrieve hour value.
	 * @return literal representation of hour value.
	 */
	@Override protected String getAsHour(String columnReference)
	{
		return SqLiteSyntaxRewriterVisitor.truncateTime(columnReference, "%Y-%m-%d %H:00:00");
	}
	
	/**
	 * Transforms DateTime to minute.
	 * 
	 * @param columnReference literal reference to DateTime date to retrieve minute value.
	 * @return literal representation of minute value.
	 */
	@Override protected String getAsMinute(String columnReference)
	{
		return SqLiteSyntaxRewriterVisitor.truncateTime(columnReference, "%Y-%m-%d %H:%M:00");
	}
	
	/**
	 * Transforms DateTime to second.
	 * 
	 * @param columnReference literal reference to DateTime date to retrieve second value.
	 * @return literal representation of second value.
	 */
	@Override protected String getAsSecond(String columnReference)
	{
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Transforms DateTime to millisecond.
	 * 
	 * @param columnReference literal reference to DateTime date to retrieve millisecond value.
	 * @return literal representation of millisecond value.
	 */
	@Override protected String getAsMillisecond(String columnReference)
	{
		throw new UnsupportedOperationException();
	}
	
	/**
	 * The cache keeps dates as UTC seconds since 1970. The value is cut down to the start of its
	 * period in local time, as the dates are shown, and given back in the same seconds.
	 */
	private static String truncateDate(String columnReference, String startOfPeriod)
	{
		return StringHelper.format("CAST(strftime('%s', {0}, 'unixepoch', 'localtime', '{1}', 'utc') AS REAL)", columnReference, startOfPeriod);
	}

	private static String truncateTime(String columnReference, String format)
	{
		return StringHelper.format("CAST(strftime('%s', strftime('{1}', {0}, 'unixepoch', 'localtime'), 'utc') AS REAL)", columnReference, format);
	}
	
	/**
	 * Gets column alias name literal.
	 * 
	 * @param columnAlias column alias name.
	 * @return literal representing the column alias name.
	 */
	@Override protected String getColumnAlias(String columnAlias)
	{
		return SqLiteSyntaxRewriterVisitor.quoteIdentifier(columnAlias);
	}

	/**
	 * Embedded double quotes are doubled, so my"col becomes "my""col". A null name gives the empty
	 * quoted identifier "".
	 */
	private static String quoteIdentifier(String name)
	{
		return "\"" + (name == null ? "" : name.replace("\"", "\"\"")) + "\"";
	}

	/**
	 * Gets column reference literal.
	 * 
	 * @param tableAlias table alias name.
	 * @param columnName column alias name.
	 * @return literal representing the column.
	 */
	@Override protected String getColumnReference(String tableAlias, String columnName)
	{
		// Both parts are quoted separately, giving "T0"."Name" rather than "T0.Name".
		return StringHelper.format("{0}.{1}", SqLiteSyntaxRewriterVisitor.quoteIdentifier(tableAlias), SqLiteSyntaxRewriterVisitor.quoteIdentifier(columnName));
	}
	
	/**
	 * Gets column reference literal.
	 * 
	 * @param tableAlias table alias name.
	 * @param columnName column alias name.
	 * @param largetsColumnName index column alias name.
	 * @return literal representing the column.
	 */
	@Override protected String getColumnReference(String tableAlias, String columnName, int largetsColumnName)
	{
		return StringHelper.format("{0}.{1}", SqLiteSyntaxRewriterVisitor.quoteIdentifier(tableAlias), SqLiteSyntaxRewriterVisitor.quoteIdentifier(columnName));
	}
	
	/**
	 * Gets table alias literal.
	 * 
	 * @param tableAlias table alias name.
	 * @return literal representing the table alias.
	 */
	@Override protected String getTableAlias(String tableAlias)
	{
		return SqLiteSyntaxRewriterVisitor.quoteIdentifier(tableAlias);
	}
	
	/**
	 * Gets table reference literal.
	 * 
	 * @param tableName table name.
	 * @return literal representing the table.
	 */
	@Override protected String getTableReference(String tableName)
	{
		return SqLiteSyntaxRewriterVisitor.quoteIdentifier(tableName);
	}
	
	/**
	 * Gets table reference literal.
	 * 
	 * @param tableSource data source table item.
	 * @return literal representing the table.
	 */
	@Override protected String getTableReference(DataSourceItem tableSource)
	{
		// Only SqLiteDataSourceItem is understood. It is written as a quoted schema.table
		// name.
		SqLiteDataSourceItem sourceItem = (SqLiteDataSourceItem)Caster.dynamicCast(tableSource, SqLiteDataSourceItem.class);

		if (sourceItem != null)
		{
			return StringHelper.format("{0}.{1}", SqLiteSyntaxRewriterVisitor.quoteIdentifier(sourceItem.getSchema()), SqLiteSyntaxRewriterVisitor.quoteIdentifier(sourceItem.getTableName()));
		}

		// Any other item type puts the marker text #ERROR# into the query instead of throwing.
		return "#ERROR#";
	}
	
	/**
	 * Indicates whether percent data can be resolved.
	 * 
	 * @return true - percent data can be resolved otherwise false.
	 */
	@Override protected boolean canResolvePercent()
	{
		return false;
	}
	
	/**
	 * Composes the SQL query text from the collected clause items.
	 */
	@Override protected String buildSql(IList__1<String> selectItems, IList__1<String> fromItems, IList__1<String> joinChain, IList__1<String> whereItems, IList__1<String> groupByItems, IList__1<String> orderByItems, boolean distinct, Number rowLimit, boolean percentData)
	{
		// Clauses are appended in the fixed SQLite order: SELECT, FROM, joins, WHERE, GROUP BY,
		// ORDER BY, LIMIT. Empty lists omit their clause, except select, which becomes *, and
		// from, which becomes #ERROR#.
		IGStringBuilder resultSql = new IGStringBuilder();
		resultSql.append("SELECT ");

		if (distinct)
		{
			resultSql.append("DISTINCT ");
		}

		// Only adds a line break and indentation; it does not change the meaning of the query.
		if (NullUtil.nullableNotEquals(rowLimit, null) || distinct)
		{
			resultSql.append("\n       ");
		}

		if (EnumerableLinq.any(new TypeInfo(String.class), selectItems))
		{
			resultSql.append(StringHelper.format("  {0}", TypeHelperString.join(new TypeInfo(String.class), ",\n         ", selectItems)));
		}
		else
		{
			resultSql.append("*");
		}

		if (EnumerableLinq.any(new TypeInfo(String.class), fromItems))
		{
			resultSql.append(StringHelper.format(" \nFROM     {0}", TypeHelperString.join(new TypeInfo(String.class), ",\n         ", fromItems)));
		}
		else
		{
			resultSql.append(" FROM #ERROR#");
		}

		if (EnumerableLinq.any(new TypeInfo(String.class), joinChain))
		{
			resultSql.append(StringHelper.format(" \n{0}", TypeHelperString.join(new TypeInfo(String.class), " \n         ", joinChain)));
		}

		if (EnumerableLinq.any(new TypeInfo(String.class), whereItems))
		{
			// All where items must hold together, so they are joined with AND.
			resultSql.append(StringHelper.format(" \nWHERE    {0}", TypeHelperString.join(new TypeInfo(String.class), "\nAND       ", whereItems)));
		}

		if (EnumerableLinq.any(new TypeInfo(String.class), groupByItems))
		{
			resultSql.append(StringHelper.format(" \nGROUP BY {0}", TypeHelperString.join(new TypeInfo(String.class), ",\n         ", groupByItems)));
		}

		if (EnumerableLinq.any(new TypeInfo(String.class), orderByItems))
		{
			resultSql.append(StringHelper.format(" \nORDER BY {0}", TypeHelperString.join(new TypeInfo(String.class), ",\n         ", orderByItems)));
		}

		if (NullUtil.nullableNotEquals(rowLimit, null))
		{
			// LIMIT must come after ORDER BY so that the limit applies to the sorted rows.
			resultSql.append(StringHelper.format(" \nLIMIT {0}", rowLimit));
		}

		return resultSql.toString();
	}
}
