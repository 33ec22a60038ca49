/*
 * Renders query parts as PostgreSQL text by overriding the hooks of the base SQL rewriter:
 * literals, date truncation, quoted identifiers, table references and final statement assembly.
 * Each hook fills a StringHelper format pattern. Literal values become typed or quoted constants,
 * and names are wrapped in double quotes. buildSql then joins the clause lists gathered by the
 * base class into one statement, with one clause keyword per line. A percentage limit is reported
 * as unsupported, so only a plain row count reaches LIMIT.
 */
package com.lorvotor.controls;

public class PostgresSyntaxRewriterVisitor extends SqlSyntaxRewriterVisitor {
	@Override
	protected String getStringLiteral(String value) {
		// single quotes inside the literal are doubled so the value cannot end the literal early
		return com.lorvotor.controls.StringHelper.format("'{0}'", value != null ? value.replace("'", "''") : value);
	}
	@Override
	protected String getNumericLiteral(java.lang.Number value) {
		return com.lorvotor.controls.StringHelper.format("{0}", value);
	}
	/**
	 * Emits a typed TIMESTAMP constant to second precision, so the database reads the value as a
	 * timestamp rather than as text.
	 */
	@Override
	protected String getDateTimeLiteral(java.util.Calendar value) {
		return com.lorvotor.controls.StringHelper.format("TIMESTAMP '{0:yyyy-MM-dd HH:mm:ss}'", value);
	}
	@Override
	protected String getDateLiteral(java.util.Calendar value) {
		return com.lorvotor.controls.StringHelper.format("DATE '{0:yyyy-MM-dd}'", value);
	}
	@Override
	protected String getTimeLiteral(java.util.Calendar value) {
		return com.lorvotor.controls.StringHelper.format("TIME '{0:HH:mm:ss}'", value);
	}
	/**
	 * date_trunc rounds a value down to the start of the named unit. For example, 2021-05-17 14:30
	 * truncated to 'year' gives 2021-01-01 00:00; the other getAs* hooks differ only in the unit.
	 */
	@Override
	protected String getAsYear(String columnReference) {
		return com.lorvotor.controls.StringHelper.format("date_trunc('year', {0})", columnReference);
	}
	@Override
	protected String getAsQuarter(String columnReference) {
		return com.lorvotor.controls.StringHelper.format("date_trunc('quarter', {0})", columnReference);
	}
	@Override
	protected String getAsMonth(String columnReference) {
		return com.lorvotor.controls.StringHelper.format("date_trunc('month', {0})", columnReference);
	}
	@Override
	protected String getAsDay(String columnReference) {
		return com.lorvotor.controls.StringHelper.format("date_trunc('day', {0})", columnReference);
	}
	@Override
	protected String getAsHour(String columnReference) {
		return com.lorvotor.controls.StringHelper.format("date_trunc('hour', {0})", columnReference);
	}
	@Override
	protected String getAsMinute(String columnReference) {
		return com.lorvotor.controls.StringHelper.format("date_trunc('minute', {0})", columnReference);
	}
	@Override
	protected String getAsSecond(String columnReference) {
		return com.lorvotor.controls.StringHelper.format("date_trunc('second', {0})", columnReference);
	}
	/**
	 * Uses the unit name 'milliseconds', which PostgreSQL's date_trunc accepts, and truncates to
	 * millisecond precision.
	 */
	@Override
	protected String getAsMillisecond(String columnReference) {
		return com.lorvotor.controls.StringHelper.format("date_trunc('milliseconds', {0})", columnReference);
	}
	@Override
	protected String getColumnAlias(String columnAlias) {
		return com.lorvotor.controls.StringHelper.format("\"{0}\"", columnAlias);
	}
	@Override
	protected String getColumnReference(String tableAlias, String columnName) {
		return com.lorvotor.controls.StringHelper.format("\"{0}\".\"{1}\"", tableAlias, columnName);
	}
	/**
	 * Pads the quoted reference with trailing spaces so that columns line up, using
	 * largetsColumnName minus the name length. For example, with a largest name of 10 and the name
	 * "id", 8 spaces follow "alias"."id".
	 */
	@Override
	protected String getColumnReference(String tableAlias, String columnName, int largetsColumnName) {
		return com.lorvotor.controls.StringHelper.add(com.lorvotor.controls.StringHelper.format("\"{0}\".\"{1}\"", tableAlias, columnName), com.lorvotor.controls.TypeHelperString.replicate(" ", largetsColumnName - columnName.length()));
	}
	@Override
	protected String getTableAlias(String tableAlias) {
		return com.lorvotor.controls.StringHelper.format("\"{0}\"", tableAlias);
	}
	@Override
	protected String getTableReference(String tableName) {
		return com.lorvotor.controls.StringHelper.format("\"{0}\"", tableName);
	}
	/**
	 * Builds a three-part "database"."schema"."table" reference. When the source does not cast to
	 * PostgresDataSourceItem, the marker #ERROR# is returned instead.
	 */
	@Override
	protected String getTableReference(com.lorvotor.controls.DataSourceItem tableSource) {
		PostgresDataSourceItem item = (PostgresDataSourceItem) com.lorvotor.controls.Caster.dynamicCast(tableSource, PostgresDataSourceItem.class);
		return item != null ? com.lorvotor.controls.StringHelper.format("\"{0}\".\"{1}\".\"{2}\"", item.getDatabase(), item.getSchema(), item.getTableName()) : "#ERROR#";
	}
	/**
	 * Returning false signals that a percentage limit cannot be expressed. The percent argument of
	 * buildSql is never read here.
	 */
	@Override
	protected boolean canResolvePercent() {
		return false;
	}
	/**
	 * Assembles the statement in a fixed clause order: SELECT, FROM, the joins, WHERE, GROUP BY,
	 * ORDER BY, LIMIT. Empty optional lists leave their clause out.
	 */
	@Override
	protected String buildSql(com.lorvotor.controls.IList__1<String> selectItems, com.lorvotor.controls.IList__1<String> fromItems, com.lorvotor.controls.IList__1<String> joinChain, com.lorvotor.controls.IList__1<String> whereItems, com.lorvotor.controls.IList__1<String> groupByItems, com.lorvotor.controls.IList__1<String> orderByItems, boolean distinct, java.lang.Number limit, boolean percent) {
		IGStringBuilder builder = new IGStringBuilder();
		builder.append("SELECT ");
		if (distinct) {
			builder.append("DISTINCT ");
		}
		// With DISTINCT or a limit present, the select list starts on its own line below the
		// keyword.
		if (NullUtil.nullableNotEquals(limit, null) || distinct) {
			builder.append("\n       ");
		}
		// Select items are joined with a comma and a line break and indented. For example, items a
		// and b give "  a,\n         b". An empty list selects *.
		builder.append(EnumerableLinq.any(new TypeInfo(String.class), selectItems) ? StringHelper.format("  {0}", com.lorvotor.controls.TypeHelperString.join(new TypeInfo(String.class), ",\n         ", selectItems)) : "*");
		// Without FROM items the text " FROM #ERROR#" is written, so the broken query stays
		// visible in the output.
		builder.append(EnumerableLinq.any(new TypeInfo(String.class), fromItems) ? StringHelper.format(" \nFROM     {0}", com.lorvotor.controls.TypeHelperString.join(new TypeInfo(String.class), ",\n         ", fromItems)) : " FROM #ERROR#");
		if (EnumerableLinq.any(new TypeInfo(String.class), joinChain))
			builder.append(StringHelper.format(" \n{0}", com.lorvotor.controls.TypeHelperString.join(new TypeInfo(String.class), "\n", joinChain)));
		// Where items are joined with AND, one condition per line, so each item must be a complete
		// condition.
		if (EnumerableLinq.any(new TypeInfo(String.class), whereItems))
			builder.append(StringHelper.format(" \nWHERE    {0}", com.lorvotor.controls.TypeHelperString.join(new TypeInfo(String.class), "\nAND       ", whereItems)));
		if (EnumerableLinq.any(new TypeInfo(String.class), groupByItems))
			builder.append(StringHelper.format(" \nGROUP BY {0}", com.lorvotor.controls.TypeHelperString.join(new TypeInfo(String.class), ",\n         ", groupByItems)));
		if (EnumerableLinq.any(new TypeInfo(String.class), orderByItems))
			builder.append(StringHelper.format(" \nORDER BY {0}", com.lorvotor.controls.TypeHelperString.join(new TypeInfo(String.class), ",\n         ", orderByItems)));
		// LIMIT is written after ORDER BY, which is the clause order PostgreSQL requires.
		if (NullUtil.nullableNotEquals(limit, null))
			builder.append(StringHelper.format(" \nLIMIT {0}", limit));
		return builder.toString();
	}
}
