/*
 * Turns query parts into Oracle SQL text: literals, column and table references, date truncations
 * and the final SELECT statement. Date, time and date-time values all become the same TO_DATE call
 * with a full date-and-time pattern. Row limits become a ROWNUM condition rather than a separate
 * clause, and percent limits are reported as unsupported.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class OracleSyntaxRewriterVisitor extends SqlSyntaxRewriterVisitor
{
	protected String getStringLiteral(String value) {
		// Embedded quotes are doubled so the value cannot end the literal early
		return StringHelper.format("'{0}'", (Object)(value == null ? null : value.replace("'", "''")));
	}
	protected String getNumericLiteral(Number value) {
		return StringHelper.format("{0}", value);
	}
	protected String getDateTimeLiteral(Calendar value) {
		return StringHelper.format("TO_DATE('{0:yyyy-MM-dd HH:mm:ss}', 'yyyy-MM-dd HH:mm:ss')", (Object)value);
	}
	protected String getDateLiteral(Calendar value) {
		return StringHelper.format("TO_DATE('{0:yyyy-MM-dd HH:mm:ss}', 'yyyy-MM-dd HH:mm:ss')", (Object)value);
	}
	protected String getTimeLiteral(Calendar value) {
		return StringHelper.format("TO_DATE('{0:yyyy-MM-dd HH:mm:ss}', 'yyyy-MM-dd HH:mm:ss')", (Object)value);
	}
	protected String getAsYear(String columnReference) {
		return StringHelper.format("TRUNCATE({0}, 'YYYY')", (Object)columnReference);
	}
	protected String getAsQuarter(String columnReference) {
		return StringHelper.format("TRUNCATE({0}, 'Q')", (Object)columnReference);
	}
	protected String getAsMonth(String columnReference) {
		return StringHelper.format("TRUNCATE({0}, 'MM')", (Object)columnReference);
	}
	protected String getAsDay(String columnReference) {
		return StringHelper.format("TRUNCATE({0}, 'DD')", (Object)columnReference);
	}
	protected String getAsHour(String columnReference) {
		return StringHelper.format("TRUNCATE({0}, 'HH24')", (Object)columnReference);
	}
	protected String getAsMinute(String columnReference) {
		return StringHelper.format("TRUNCATE({0}, 'MI')", (Object)columnReference);
	}
	protected String getAsSecond(String columnReference) {
		return StringHelper.format("TRUNCATE({0}, 'MI')", (Object)columnReference);
	}
	protected String getAsMillisecond(String columnReference) {
		return StringHelper.format("TRUNCATE({0}, 'MI')", (Object)columnReference);
	}
	/**
	 * Spaces become underscores so the alias stays one unquoted identifier, e.g. "Order Date"
	 * becomes Order_Date; a null alias throws here.
	 */
	protected String getColumnAlias(String columnAlias) {
		return StringHelper.format("{0}", (Object)columnAlias.replace(" ", "_"));
	}
	protected String getColumnReference(String tableAlias, String columnName) {
		return StringHelper.format("{0}.{1}", (Object)tableAlias, (Object)columnName);
	}
	/**
	 * Pads the reference with spaces so columns line up: alias T, column ID and largest name
	 * length 6 give "T.ID" plus four spaces. The padding counts only the column name, not the
	 * alias and dot.
	 */
	protected String getColumnReference(String tableAlias, String columnName, int largetsColumnName) {
		return StringHelper.add(StringHelper.format("{0}.{1}", (Object)tableAlias, (Object)columnName), TypeHelperString.replicate(" ", (largetsColumnName-columnName.length())));
	}
	protected String getTableAlias(String tableAlias) {
		return StringHelper.format("{0}", (Object)tableAlias);
	}
	protected String getTableReference(String tableName) {
		return StringHelper.format("{0}", (Object)tableName);
	}
	/**
	 * Qualifies the table with the item's database, e.g. SALES.ORDERS; anything that is not an
	 * Oracle item yields the #ERROR# marker instead of throwing.
	 */
	protected String getTableReference(DataSourceItem tableSource) {
		OracleDataSourceItem item = (OracleDataSourceItem)Caster.dynamicCast(tableSource, OracleDataSourceItem.class);
		return (item != null) ? StringHelper.format("{0}.{1}", (Object)item.getDatabase(), (Object)item.getTableName()) : "#ERROR#";
	}
	/**
	 * Reports that percent limits are not supported; buildSql below never reads its percent
	 * argument.
	 */
	protected boolean canResolvePercent() {
		return false;
	}
	/**
	 * Assembles the clauses in order, each one only when its list is non-empty, with aligned line
	 * breaks. With limit 10, select [a, b], from [T] and no other items, the result is SELECT, a
	 * new line with a and b on aligned lines, FROM T, and WHERE ROWNUM <= 10.
	 */
	protected String buildSql(IList__1<String> selectItems, IList__1<String> fromItems, IList__1<String> joinChain, IList__1<String> whereItems, IList__1<String> groupByItems, IList__1<String> orderByItems, boolean distinct, Number limit, boolean percent) {
		IGStringBuilder builder = new IGStringBuilder();
		builder.append("SELECT ");
		// The limit is appended to the caller's whereItems list as a ROWNUM condition, so it is
		// ANDed with the other filters and the passed list keeps the extra entry afterwards.
		if (NullUtil.nullableNotEquals(limit, null)) {
			whereItems.add(StringHelper.format("ROWNUM <= {0}", limit));
		}
		if (distinct) {
			builder.append("DISTINCT ");
		}
		// When DISTINCT or a limit is present, the select list starts on its own indented line.
		if ((NullUtil.nullableNotEquals(limit, null)) || distinct) {
			builder.append("\n       ");
		}
		if (EnumerableLinq.any(new TypeInfo(String.class), selectItems)) {
			builder.append(StringHelper.format("  {0}", (Object)TypeHelperString.join(new TypeInfo(String.class), ",\n         ", selectItems)));
		}
		else {
			// No select items means every column.
			builder.append("*");
		}
		if (EnumerableLinq.any(new TypeInfo(String.class), fromItems)) {
			builder.append(StringHelper.format(" \nFROM     {0}", (Object)TypeHelperString.join(new TypeInfo(String.class), ",\n         ", fromItems)));
		}
		else {
			// Without from items the statement still builds, carrying the #ERROR# marker in place
			// of a table.
			builder.append(" FROM #ERROR#");
		}
		if (EnumerableLinq.any(new TypeInfo(String.class), joinChain)) {
			builder.append(StringHelper.format(" \n{0}", (Object)TypeHelperString.join(new TypeInfo(String.class), "\n", joinChain)));
		}
		if (EnumerableLinq.any(new TypeInfo(String.class), whereItems)) {
			builder.append(StringHelper.format(" \nWHERE    {0}", (Object)TypeHelperString.join(new TypeInfo(String.class), "\nAND       ", whereItems)));
		}
		if (EnumerableLinq.any(new TypeInfo(String.class), groupByItems)) {
			builder.append(StringHelper.format(" \nGROUP BY {0}", (Object)TypeHelperString.join(new TypeInfo(String.class), ",\n         ", groupByItems)));
		}
		if (EnumerableLinq.any(new TypeInfo(String.class), orderByItems)) {
			builder.append(StringHelper.format(" \nORDER BY {0}", (Object)TypeHelperString.join(new TypeInfo(String.class), ",\n         ", orderByItems)));
		}
		return builder.toString();
	}
}
