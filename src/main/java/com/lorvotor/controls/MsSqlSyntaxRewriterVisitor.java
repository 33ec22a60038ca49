package com.lorvotor.controls;

import java.util.Calendar;

/// <summary>
/// A class implementing SyntaxRewriterVisitor to build MsSQL conditional expressions.
/// </summary>
public class MsSqlSyntaxRewriterVisitor extends SqlSyntaxRewriterVisitor {
	// #region Literal Rewriting

    /// <summary>
    /// Converts a string to an MsSQL literal.
    /// </summary>
    /// <param name="value">The string to convert.</param>
    /// <returns>The result string that can be used in an MsSQL query.</returns>
    @Override
    protected String getStringLiteral(String value) {
        // single quotes inside the literal are doubled so they cannot end it
        return StringHelper.format("'{0}'", value == null ? null : value.replace("'", "''"));
    }

    /// <summary>
    /// Converts a Number to an MsSQL literal.
    /// </summary>
    /// <param name="value">The Number to convert.</param>
    /// <returns>The result string that can be used in an MsSQL query.</returns>
    @Override
    protected String getNumericLiteral(Number value) {
        // The number is written with StringHelper's default formatting and no quotes.
        return StringHelper.format("{0}", value);
    }

    /// <summary>
    /// Converts a DateTime to an MsSQL literal.
    /// </summary>
    /// <param name="value">The DateTime to convert.</param>
    /// <returns>The result string that can be used in an MsSQL query.</returns>
    @Override
    protected String getDateTimeLiteral(Calendar value) {
        // sample date format: "2009-06-15 13:45:30"
        return StringHelper.format(
                "CONVERT(datetime, '{0:yyyy-MM-dd HH:mm:ss}', 120)", value);
    }

    /// <summary>
    /// Converts a DateTime to an MsSQL literal.
    /// </summary>
    /// <param name="value">The DateTime to convert.</param>
    /// <returns>The result string that can be used in an MsSQL query.</returns>
    @Override
    protected String getDateLiteral(Calendar value) {
        // sample date format: "2009-06-15 13:45:30"
        return StringHelper.format(
                "CONVERT(datetime, '{0:yyyy-MM-dd HH:mm:ss}', 120)", value);
    }

    /// <summary>
    /// Converts a time value to an MsSQL literal.
    /// </summary>
    /// <param name="value">The time value to convert.</param>
    /// <returns>The result string that can be used in an MsSQL query.</returns>
    @Override
    protected String getTimeLiteral(Calendar value) {
        // sample date format: "2009-06-15 13:45:30"
        return StringHelper.format(
                "CONVERT(datetime, '{0:yyyy-MM-dd HH:mm:ss}', 120)", value);
    }

    // #endregion

    // #region Canonical Functions rewriting

    /// <summary>
    /// Implements AsYear for *.mdf Database.
    /// </summary>
    @Override
    protected String getAsYear(String columnReference) {
        // This truncates to the start of the unit. It counts whole units from day 0 (1900-01-01),
        // then adds them back. For example, 2009-06-15 13:45 becomes 2009-01-01 00:00.
        return StringHelper
                .format("dateadd(year, datediff(year, 0, {0}), 0)",
                        columnReference);
    }

    /// <summary>
    /// Implements AsQuarter for *.mdf Database.
    /// </summary>
    @Override
    protected String getAsQuarter(String columnReference) {
        // For example, 2009-06-15 becomes 2009-04-01, the start of its quarter.
        return StringHelper.format(
                "dateadd(quarter, datediff(quarter, 0, {0}), 0)",
                columnReference);
    }

    /// <summary>
    /// Implements AsMonth for *.mdf Database.
    /// </summary>
    @Override
    protected String getAsMonth(String columnReference) {
        // For example, 2009-06-15 13:45 becomes 2009-06-01 00:00.
        return StringHelper.format(
                "dateadd(month, datediff(month, 0, {0}), 0)", columnReference);
    }

    /// <summary>
    /// Implements AsDay for *.mdf Database.
    /// </summary>
    @Override
    protected String getAsDay(String columnReference) {
        // Drops the time of day. For example, 2009-06-15 13:45 becomes 2009-06-15 00:00.
        return StringHelper.format("dateadd(day, datediff(day, 0, {0}), 0)",
                columnReference);
    }

    /// <summary>
    /// Implements AsHour for *.mdf Database.
    /// </summary>
    @Override
    protected String getAsHour(String columnReference) {
        return StringHelper.format("dateadd(hour, datediff(hour, 0, {0}), 0)",
                columnReference);
    }

    /// <summary>
    /// Implements AsMinute for *.mdf Database.
    /// </summary>
    @Override
    protected String getAsMinute(String columnReference) {
        return StringHelper.format(
                "dateadd(minute, datediff(minute, 0, {0}), 0)", columnReference);
    }

    /// <summary>
    /// Implements AsSecond for *.mdf Database.
    /// </summary>
    @Override
    protected String getAsSecond(String columnReference) {
        return StringHelper.format(
                "dateadd(second, datediff(second, dateadd(day, datediff(day, 0, {0}), 0), {0}), dateadd(day, datediff(day, 0, {0}), 0))", columnReference);
    }

    /// <summary>
    /// Implements AsMillisecond for *.mdf Database.
    /// </summary>
    @Override
    protected String getAsMillisecond(String columnReference) {
        return StringHelper
                .format("dateadd(millisecond, datediff(millisecond, dateadd(day, datediff(day, 0, {0}), 0), {0}), dateadd(day, datediff(day, 0, {0}), 0))",
                        columnReference);
    }

    // #endregion

    // #region BuildSql

    // #region References manipulations

    /// <summary>
    /// Wraps a passed column alias according to the used Sql syntax.
    /// </summary>
    /// <param name="columnAlias">The passed column alias</param>
    @Override
    protected String getColumnAlias(String columnAlias) {
        // Square brackets let aliases contain spaces or reserved words.
        return StringHelper.format("[{0}]", columnAlias);
    }

    /// <summary>
    /// Produces a table-qualified column reference according to the used Sql syntax.
    /// </summary>
    /// <param name="tableAlias">A table alias</param>
    /// <param name="columnName">A column name</param>
    /// <returns>Returns column references according to the used Sql syntax.</returns>
    /// <remarks>Should always generate column references in a 'table_alias'.'column_name' format.</remarks>
    @Override
    protected String getColumnReference(String tableAlias, String columnName) {
        return StringHelper.format("[{0}].[{1}]", tableAlias, columnName);
    }

    @Override
    protected String getColumnReference(String tableAlias, String columnName,
            int largetsColumnName) {
        // Pads with spaces after the reference so columns line up. With largetsColumnName 10 and
        // column "id", 8 spaces are appended.
        return StringHelper.add(StringHelper.format("[{0}].[{1}]", tableAlias,
                columnName), TypeHelperString.replicate(" ", largetsColumnName
                - columnName.length()));
    }

    /// <summary>
    /// Produces a table reference according to the used Sql syntax.
    /// </summary>
    @Override
    protected String getTableAlias(String tableAlias) {
        return StringHelper.format("[{0}]", tableAlias);
    }

    /// <summary>
    /// Produces a table reference according to the used Sql syntax.
    /// </summary>
    @Override
    protected String getTableReference(String tableName) {
        return StringHelper.format("[{0}]", tableName);
    }

    /// <summary>
    /// Produces a table from clause reference according to the used Sql syntax.
    /// </summary>
    /// <param name="tableSource">A table data source item</param>
    /// <returns>Returns table from clause reference according to the used Sql syntax.</returns>
    /// <remarks>Should always generate table references in a 'database_name'.'schema_name'.'table_name' format.</remarks>
    @Override
    protected String getTableReference(DataSourceItem tableSource) {
        // Only SqlServerDataSourceItem sources carry a database and schema. Any other source gives
        // the "#ERROR#" marker text.
        SqlServerDataSourceItem table = (SqlServerDataSourceItem) Caster
                .dynamicCast(tableSource, SqlServerDataSourceItem.class);

        // A null or empty schema falls back to "dbo". For example, database Sales, table Orders
        // gives [Sales].[dbo].[Orders].
        if (table != null)
            return StringHelper.format(
                    "[{0}].[{1}].[{2}]",
                    table.getDatabase(),
                    StringHelper.isNullOrEmpty(table.getSchema()) ? "dbo" : table
                            .getSchema(), table.getTableName());

        return "#ERROR#";
    }

    /// <summary>
    /// Indicates whether or not the sql syntax supports the PERCENT keyword.
    /// </summary>
    /// <returns>Returns boolean according to the used Sql syntax.</returns>
    @Override
    protected boolean canResolvePercent() {
        return true;
    }

    /// <summary>
    /// Builds the passed sql items according to the used Sql syntax.
    /// </summary>
    /// <param name="selectItems">Select column references</param>
    /// <param name="fromItems">Table references</param>
    /// <param name="joinChain">Table join clauses</param>
    /// <param name="whereItems">Where clause references</param>
    /// <param name="groupByItems">GroupBy column references</param>
    /// <param name="orderByItems">OrderBy column references</param>
    /// <param name="distinct">Whether the result Sql syntax is supposed to return only unique records</param>
    /// <param name="limit">Limit of output records</param>
    /// <param name="percent">Whether the records limit is supposed to be a percent value</param>
    /// <returns>Returns complete Sql syntax according to the used Sql query format (USQL or TransactSql generally).</returns>
    @Override
    protected String buildSql(IList__1<String> selectItems,
            IList__1<String> fromItems, IList__1<String> joinChain,
            IList__1<String> whereItems, IList__1<String> groupByItems,
            IList__1<String> orderByItems, boolean distinct, Number limit,
            boolean percent) {
        // Builds the statement in T-SQL clause order. DISTINCT and TOP must come directly after
        // SELECT, so they are appended before the column list.
        IGStringBuilder strBuilder = new IGStringBuilder();

        strBuilder.append("SELECT ");
        if (distinct)
            strBuilder.append("DISTINCT ");
        if (NullUtil.nullableNotEquals(limit,null)) {
            // When percent is set, the limit is read as a percentage. For example, limit 10 gives
            // "TOP 10 PERCENT ".
            if (percent)
                strBuilder.append(StringHelper.format("TOP {0} PERCENT ", limit));
            else
                strBuilder.append(StringHelper.format("TOP {0} ", limit));
        }
        // When DISTINCT or TOP is present, the select list starts on a new line so the columns
        // stay aligned.
        if (NullUtil.nullableNotEquals(limit,null) || distinct)
            strBuilder.append("\n       ");
        // With no select items, every column is selected with "*".
        if (EnumerableLinq.any(new TypeInfo(String.class), selectItems))
            strBuilder
                    .append(StringHelper
                            .format(
                                    "  {0}",
                                    (TypeHelperString
                                            .join(new TypeInfo(String.class),
                                                    ",\n         ", selectItems))));
        else
            strBuilder.append("*");

        // With no FROM items, "#ERROR#" is emitted in place of a table.
        if (EnumerableLinq.any(new TypeInfo(String.class), fromItems))
            strBuilder
                    .append(StringHelper
                            .format(
                                    " \nFROM     {0}",
                                    (TypeHelperString
                                            .join(new TypeInfo(String.class),
                                                    ",\n         ", fromItems))));
        else
            strBuilder.append(" FROM #ERROR#");

        if (EnumerableLinq.any(new TypeInfo(String.class), joinChain))
            strBuilder
                    .append(StringHelper
                            .format(
                                    " \n{0}",
                                    (TypeHelperString
                                            .join(new TypeInfo(String.class),
                                                    "\n", joinChain))));

        // WHERE, GROUP BY and ORDER BY are emitted only when they have items. WHERE items are
        // joined with AND.
        if (EnumerableLinq.any(new TypeInfo(String.class), whereItems))
            strBuilder
                    .append(StringHelper
                            .format(
                                    " \nWHERE    {0}",
                                    (TypeHelperString
                                            .join(new TypeInfo(String.class),
                                                    "\nAND       ", whereItems))));

        if (EnumerableLinq.any(new TypeInfo(String.class), groupByItems))
            strBuilder
                    .append(StringHelper
                            .format(
                                    " \nGROUP BY {0}",
                                    (TypeHelperString
                                            .join(new TypeInfo(String.class),
                                                    ",\n         ", groupByItems))));
        
        if (EnumerableLinq.any(new TypeInfo(String.class), orderByItems))
            strBuilder
                    .append(StringHelper
                            .format(
                                    " \nORDER BY {0}",
                                    (TypeHelperString
                                            .join(new TypeInfo(String.class),
                                                    ",\n         ", orderByItems))));

        return strBuilder.toString();
    }

    // #endregion

    // #endregion
}
