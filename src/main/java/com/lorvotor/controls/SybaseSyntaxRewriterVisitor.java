/*
 * Renders query pieces in bracket-quoted Sybase SQL: quoted literals, CONVERT-based datetime
 * literals, and dateadd/datediff expressions that cut a datetime column down to a chosen unit.
 * Table references come from a SybaseDataSourceItem as database, schema and table. buildSql then
 * joins the lists of already-rendered select, from, join, where, group-by and order-by fragments
 * into one SELECT statement. It adds a line break and fixed-width keyword padding so the clauses
 * line up.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class SybaseSyntaxRewriterVisitor extends SqlSyntaxRewriterVisitor
{
    @Override
    protected String getStringLiteral(String value)
    {
        // Each single quote is doubled, so O'Neil becomes 'O''Neil'; a null value is passed to the
        // format as is.
        return StringHelper.format("'{0}'", value != null ? value.replace("'", "''") : value);
    }

    @Override
    protected String getNumericLiteral(Number value)
    {
        return StringHelper.format("{0}", value);
    }

    @Override
    protected String getDateTimeLiteral(Calendar value)
    {
        // Style 120 in CONVERT expects exactly the yyyy-MM-dd HH:mm:ss text written here.
        return StringHelper.format("CONVERT(datetime, '{0:yyyy-MM-dd HH:mm:ss}', 120)", value);
    }

    @Override
    protected String getDateLiteral(Calendar value)
    {
        // Date literals keep the time part as well, so they compare as a full datetime.
        return StringHelper.format("CONVERT(datetime, '{0:yyyy-MM-dd HH:mm:ss}', 120)", value);
    }

    @Override
    protected String getTimeLiteral(Calendar value)
    {
        // Time literals also carry the date part of the Calendar, not only the clock time.
        return StringHelper.format("CONVERT(datetime, '{0:yyyy-MM-dd HH:mm:ss}', 120)", value);
    }

    @Override
    protected String getAsYear(String columnReference)
    {
        // datediff counts whole years from base date 0, and dateadd adds that count back to the
        // base, which drops everything below the year: 2021-05-17 10:30 becomes 2021-01-01 00:00.
        // The quarter, month, day, hour and minute methods below follow the same pattern.
        return StringHelper.format("dateadd(year, datediff(year, 0, {0}), 0)", columnReference);
    }

    @Override
    protected String getAsQuarter(String columnReference)
    {
        // Same truncation by quarter: 2021-05-17 becomes 2021-04-01 00:00.
        return StringHelper.format("dateadd(quarter, datediff(quarter, 0, {0}), 0)", columnReference);
    }

    @Override
    protected String getAsMonth(String columnReference)
    {
        return StringHelper.format("dateadd(month, datediff(month, 0, {0}), 0)", columnReference);
    }

    @Override
    protected String getAsDay(String columnReference)
    {
        return StringHelper.format("dateadd(day, datediff(day, 0, {0}), 0)", columnReference);
    }

    @Override
    protected String getAsHour(String columnReference)
    {
        return StringHelper.format("dateadd(hour, datediff(hour, 0, {0}), 0)", columnReference);
    }

    @Override
    protected String getAsMinute(String columnReference)
    {
        return StringHelper.format("dateadd(minute, datediff(minute, 0, {0}), 0)", columnReference);
    }

    @Override
    protected String getAsSecond(String columnReference)
    {
        // Seconds are counted from midnight of the value's own day, not from base 0, so the
        // difference stays within one day (at most 86,399). They are then added back to that
        // midnight, which drops the fractional seconds.
        return StringHelper.format("dateadd(second, datediff(second, dateadd(day, datediff(day, 0, {0}), 0), {0}), dateadd(day, datediff(day, 0, {0}), 0))", columnReference);
    }
    
    @Override
    protected String getAsMillisecond(String columnReference)
    {
        // Same as seconds but counting milliseconds from the day's midnight, at most 86,399,999
        // within one day.
        return StringHelper.format("dateadd(millisecond, datediff(millisecond, dateadd(day, datediff(day, 0, {0}), 0), {0}), dateadd(day, datediff(day, 0, {0}), 0))", columnReference);
    }

    @Override
    protected String getColumnAlias(String columnAlias)
    {
        return StringHelper.format("[{0}]", columnAlias);
    }

    @Override
    protected String getColumnReference(String tableAlias, String columnName)
    {
        return StringHelper.format("[{0}].[{1}]", tableAlias, columnName);
    }

    /**
     * Example: table alias t, column id and largest name length 6 render as [t].[id] followed by 4
     * spaces.
     */
    @Override
    protected String getColumnReference(String tableAlias, String columnName, int largetsColumnName)
    {
        // Pads the reference so that column references line up
        return StringHelper.add(StringHelper.format("[{0}].[{1}]", tableAlias, columnName), TypeHelperString.replicate(" ", largetsColumnName - columnName.length()));
    }
    
    @Override
    protected String getTableAlias(String tableAlias)
    {
    	return StringHelper.format("[{0}]", tableAlias);
    }

    @Override
    protected String getTableReference(String tableName)
    {
        return StringHelper.format("[{0}]", tableName);
    }

    @Override
    protected String getTableReference(DataSourceItem tableSource)
    {
        // Any item that is not a SybaseDataSourceItem casts to null and yields the "#ERROR#"
        // placeholder. An empty schema falls back to dbo, as in the item's signature: database
        // Sales, no schema, table Orders gives [Sales].[dbo].[Orders].
        SybaseDataSourceItem castItem = (SybaseDataSourceItem) Caster.dynamicCast(tableSource, SybaseDataSourceItem.class);
        SybaseDataSourceItem qbTableSource = castItem;
        return qbTableSource != null ? StringHelper.format("[{0}].[{1}].[{2}]", qbTableSource.getDatabase(), StringHelper.isNullOrEmpty(qbTableSource.getSchema()) ? "dbo" : qbTableSource.getSchema(), qbTableSource.getTableName()) : "#ERROR#";
    }

    @Override
    protected boolean canResolvePercent()
    {
        // Returns false, so this dialect reports that it does not resolve percent limits.
        return false;
    }

    // #region Protected methods

    @Override
    protected String buildSql(IList__1<String> selectItems, IList__1<String> fromItems, IList__1<String> joinChain, IList__1<String> whereItems, IList__1<String> groupByItems, IList__1<String> orderByItems, boolean distinct, Number limit, boolean percent)
    {
        IGStringBuilder builder = new IGStringBuilder();
        IGStringBuilder sql = builder;
        sql.append("SELECT ");
        if (distinct)
        {
            sql.append("DISTINCT ");
        }

        // TOP follows DISTINCT, so distinct with limit 10 starts "SELECT DISTINCT TOP 10 ".
        if (NullUtil.nullableNotEquals(limit, null))
        {
            sql.append(StringHelper.format("TOP {0} ", limit));
        }

        // The line break only follows a DISTINCT or TOP prefix; otherwise the select list stays on
        // the SELECT line.
        if (NullUtil.nullableNotEquals(limit, null) || distinct)
        {
            sql.append("\n       ");
        }

        // An empty select list selects every column with "*".
        if (EnumerableLinq.any(new TypeInfo(String.class), selectItems))
        {
            sql.append(StringHelper.format("  {0}", TypeHelperString.join(new TypeInfo(String.class), ",\n         ", selectItems)));
        }
        else
        {
            sql.append("*");
        }

        if (EnumerableLinq.any(new TypeInfo(String.class), fromItems))
        {
            sql.append(StringHelper.format(" \nFROM     {0}", TypeHelperString.join(new TypeInfo(String.class), ",\n         ", fromItems)));
        }
        else
        {
            // Without any from item the statement still gets a FROM clause, holding the "#ERROR#"
            // placeholder.
            sql.append(" FROM #ERROR#");
        }

        if (EnumerableLinq.any(new TypeInfo(String.class), joinChain))
        {
            // Join clauses come already rendered; each one goes on its own line.
            sql.append(StringHelper.format(" \n{0}", TypeHelperString.join(new TypeInfo(String.class), "\n", joinChain)));
        }

        if (EnumerableLinq.any(new TypeInfo(String.class), whereItems))
        {
            // All where items are combined with AND, one condition per line.
            sql.append(StringHelper.format(" \nWHERE    {0}", TypeHelperString.join(new TypeInfo(String.class), "\nAND       ", whereItems)));
        }

        if (EnumerableLinq.any(new TypeInfo(String.class), groupByItems))
        {
            sql.append(StringHelper.format(" \nGROUP BY {0}", TypeHelperString.join(new TypeInfo(String.class), ",\n         ", groupByItems)));
        }

        if (EnumerableLinq.any(new TypeInfo(String.class), orderByItems))
        {
            sql.append(StringHelper.format(" \nORDER BY {0}", TypeHelperString.join(new TypeInfo(String.class), ",\n         ", orderByItems)));
        }

        return sql.toString();
    }
    
    // #endregion Protected methods
}
