package com.lorvotor.controls;

import java.util.Calendar;

/** 
 * Sql syntax rewriter visitor for concrete MySQL dialect.
 */
public class MySqlSyntaxRewriterVisitor extends SqlSyntaxRewriterVisitor
{
	// #region String builder routines

	@Override
	protected String getStringLiteral(String value)
	{
		// Escape backslashes and quotes so the value cannot leave the literal.
		String escaped = (value != null) ? value.replace("\\", "\\\\").replace("'", "''") : value;
		return StringHelper.format("'{0}'", escaped);
	}

	@Override
	protected String getNumericLiteral(Number value)
	{
		return StringHelper.format("{0}", value);
	}

	@Override
	protected String getDateTimeLiteral(Calendar value)
	{
		// The MySQL format mask mirrors the Java pattern; %i is minutes and %s seconds.
		return StringHelper.format("STR_TO_DATE('{0:yyyy-MM-dd HH:mm:ss}', '%Y-%m-%d %H:%i:%s')", value);
	}

	@Override
	protected String getDateLiteral(Calendar value)
	{
		// Uses the same full date-time text as getDateTimeLiteral, so the time of day is kept.
		return StringHelper.format("STR_TO_DATE('{0:yyyy-MM-dd HH:mm:ss}', '%Y-%m-%d %H:%i:%s')", value);
	}

	@Override
	protected String getTimeLiteral(Calendar value)
	{
		// Uses the same full date-time text as getDateTimeLiteral, so the date part is kept.
		return StringHelper.format("STR_TO_DATE('{0:yyyy-MM-dd HH:mm:ss}', '%Y-%m-%d %H:%i:%s')", value);
	}

	/**
	 * Truncates to the start of the year by counting whole years from the zero date and adding
	 * them back. The sibling methods do the same per unit, e.g. by month 2021-05-17 10:30 becomes
	 * 2021-05-01 00:00:00.
	 */
	@Override
	protected String getAsYear(String columnReference)
	{
		// Approach is to get cumulated diff of years since year 0.
		return StringHelper.format("date_add(0, interval timestampdiff(year, 0, {0}) year)", columnReference);
	}

	@Override
	protected String getAsQuarter(String columnReference)
	{
		// Approach is to get cumulated diff of years since year 0 in quarters.
		return StringHelper.format("date_add(0, interval timestampdiff(quarter, 0, {0}) quarter)", columnReference);
	}

	@Override
	protected String getAsMonth(String columnReference)
	{
		// Approach is to get cumulated diff of years and month since year 0.
		return StringHelper.format("date_add(0, interval timestampdiff(month, 0, {0}) month)", columnReference);
	}

	@Override
	protected String getAsDay(String columnReference)
	{
		// Approach is to get cumulated diff of years, month and days since year 0.
		return StringHelper.format("date_add(0, interval timestampdiff(day, 0, {0}) day)", columnReference);
	}

	@Override
	protected String getAsHour(String columnReference)
	{
		// Approach is to get cumulated diff of years, month, day and hour since year 0.
		return StringHelper.format("date_add(0, interval timestampdiff(hour, 0, {0}) hour)", columnReference);
	}

	@Override
	protected String getAsMinute(String columnReference)
	{
		// Approach is to get cumulated diff of years, month, days, hours and minutes since year 0.
		return StringHelper.format("date_add(0, interval timestampdiff(minute, 0, {0}) minute)", columnReference);
	}

	@Override
	protected String getAsSecond(String columnReference)
	{
		// Approach is to get cumulated diff of years, month, days, hours and seconds since year 0.
		return StringHelper.format("date_add(0, interval timestampdiff(second, 0, {0}) second)", columnReference);
	}

	@Override
	protected String getAsMillisecond(String columnReference)
	{
		// Approach is to get cumulated diff of years, month, days, hours and milliseconds since year 0.
		return StringHelper.format("adddate(0, interval (timestampdiff(microsecond, 0, {0}) div 1000) * 1000 microsecond)", columnReference);
	}

	@Override
	protected String getColumnAlias(String columnAlias)
	{
		// Backticks quote the identifier in MySQL, so reserved words and spaces are accepted.
		return StringHelper.format("`{0}`", columnAlias);
	}

	@Override
	protected String getColumnReference(String tableAlias, String columnName)
	{
		return StringHelper.format("`{0}`.`{1}`", tableAlias, columnName);
	}

	@Override
	protected String getColumnReference(String tableAlias, String columnName, int largetsColumnName)
	{
		// Pads with spaces so references line up to the longest column name, e.g. "id" with
		// largest 8 gets 6 spaces.
		return StringHelper.add(StringHelper.format("`{0}`.`{1}`", tableAlias, columnName), TypeHelperString.replicate(" ", largetsColumnName - columnName.length()));
	}

	@Override
	protected String getTableAlias(String tableAlias)
	{
		return StringHelper.format("`{0}`", tableAlias);
	}

	@Override
	protected String getTableReference(String tableName)
	{
		return StringHelper.format("`{0}`", tableName);
	}

	@Override
	protected String getTableReference(DataSourceItem tableSource)
	{
		MySqlDataSourceItem item = (MySqlDataSourceItem)Caster.dynamicCast(tableSource, MySqlDataSourceItem.class);
		// Any source that is not a MySqlDataSourceItem yields the "#ERROR#" marker, which makes
		// the statement fail in MySQL.
		return (item != null) ? StringHelper.format("{0}.{1}", item.getDatabase(), item.getTableName()) : "#ERROR#";
	}

	@Override
	protected boolean canResolvePercent()
	{
		// MySQL LIMIT takes only a row count, so percent limits are reported as not resolvable
		// here.
		return false;
	}

	/**
	 * Clauses are appended in the order MySQL requires: SELECT, FROM, JOIN, WHERE, GROUP BY, ORDER
	 * BY, LIMIT. The percent argument is not read.
	 */
	@Override
	protected String buildSql(IList__1<String> selectItems, IList__1<String> fromItems, IList__1<String> joinChain, IList__1<String> whereItems, IList__1<String> groupByItems, IList__1<String> orderByItems, boolean distinct, Number limit, boolean percent)
	{
		IGStringBuilder sb = new IGStringBuilder();

		sb.append("SELECT ");

		if (distinct)
		{
			sb.append("DISTINCT ");
		}

		// With DISTINCT or a limit, the select list starts on its own indented line.
		if (NullUtil.nullableNotEquals(limit, null) || distinct)
		{
			sb.append("\n       ");
		}  

		if (EnumerableLinq.any(new TypeInfo(String.class), selectItems))
		{
			String csv = TypeHelperString.join(new TypeInfo(String.class), ",\n         ", selectItems);
			sb.append(StringHelper.format("  {0}", csv));
		}
		else
		{
			// An empty select list falls back to all columns.
			sb.append("*");
		}

		if (EnumerableLinq.any(new TypeInfo(String.class), fromItems))
		{
			String csv = TypeHelperString.join(new TypeInfo(String.class), ",\n         ", fromItems);
			sb.append(StringHelper.format(" \nFROM     {0}", csv));
		}
		else 
		{
			// No FROM items emits the error marker instead of dropping the clause.
			sb.append(" FROM #ERROR#");
		}

		if (EnumerableLinq.any(new TypeInfo(String.class), joinChain))
		{
			sb.append(StringHelper.format(" \n{0}", TypeHelperString.join(new TypeInfo(String.class), "\n", joinChain)));
		}

		if (EnumerableLinq.any(new TypeInfo(String.class), whereItems))
		{
			String csv = TypeHelperString.join(new TypeInfo(String.class), "\nAND       ", whereItems);
			sb.append(StringHelper.format(" \nWHERE    {0}", csv));
		}

		if (EnumerableLinq.any(new TypeInfo(String.class), groupByItems))
		{
			String csv = TypeHelperString.join(new TypeInfo(String.class), ",\n         ", groupByItems);
			sb.append(StringHelper.format(" \nGROUP BY {0}", csv));
		}

		if (EnumerableLinq.any(new TypeInfo(String.class), orderByItems))
		{
			String csv = TypeHelperString.join(new TypeInfo(String.class), ",\n         ", orderByItems);
			sb.append(StringHelper.format(" \nORDER BY {0}", csv));
		}

		if (NullUtil.nullableNotEquals(limit, null))
		{
			// LIMIT must follow ORDER BY in MySQL, so it is appended last.
			sb.append(StringHelper.format(" \nLIMIT {0}", limit));
		}

		return sb.toString();
	}

	// #endregion
}
