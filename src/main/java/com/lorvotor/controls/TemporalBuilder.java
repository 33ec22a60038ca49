/*
 * Stages rows in a temporal table through a cache builder and reads them back with generated
 * SELECT queries. Each stored row carries an extra leading column that flags totals rows: the
 * schema gets a matching first column, addRow prepends the flag, and forEachRow strips it again.
 * Rows go in through addRow and flush; a query from getQuery is then run through forEachRow, which
 * turns flagged rows into TotalsRow objects before passing them to the caller.
 */
package com.lorvotor.controls;

public class TemporalBuilder
{

	private ICacheBuilder _builder;
	private String _database;
	private String _table;
	private IList__1<IDataColumn> _schema;

	public TemporalBuilder( ITableManager connection, IEnumerable__1<IDataColumn> schema )
	{
		setDatabase( connection.getTemporalDatabaseName( "temporal" ) );
		setTable( connection.getTemporalTableName( "temporal" ) );
		setSchema( buildTemporalSchema( schema ) );
		// The same flag-extended schema is passed for both schema arguments of the settings.
		setBuilder( new CacheBuilder( connection, new CacheBuilderSettings( getDatabase(), getTable(), getSchema(), getSchema(), 5000 ) ) );
	}

	private IList__1<IDataColumn> setSchema( IList__1<IDataColumn> value )
	{
		_schema = value;
		return value;
	}

	private IList__1<IDataColumn> getSchema()
	{
		return _schema;
	}

	private ICacheBuilder setBuilder( ICacheBuilder value )
	{
		_builder = value;
		return value;
	}

	private ICacheBuilder getBuilder()
	{
		return _builder;
	}

	private String setDatabase( String value )
	{
		_database = value;
		return value;
	}

	private String getDatabase()
	{
		return _database;
	}

	private String setTable( String value )
	{
		_table = value;
		return value;
	}

	private String getTable()
	{
		return _table;
	}

	public void addRow( IList__1<Object> values )
	{
		getBuilder().addRow( buildTemporalRow( values ) );
	}

	public void flush()
	{
		getBuilder().flush();
	}

	public ISqlSelectStatement getQuery()
	{
		// Build query
		SqlSelectStatement query = new SqlSelectStatement( new SqlFromExpression( new SqlTableReference( getTable() ), "T" ) );

		IEnumerator__1<IDataColumn> en = getSchema().getEnumerator();
		while ( en.moveNext() )
		{
			IDataColumn c = en.getCurrent();
			query.getSelect().add( new SqlSelectExpression( new SqlColumnReference( "T", c.getColumnName() ), c.getColumnName() ) );
		}

		return query;
	}

	public ISqlSelectStatement getQuery( IList__1<IDataSorting> sorting )
	{
		// Build ordered query
		ISqlSelectStatement query = getQuery();

		// - Totals
		query.getOrderBy().add( new SqlOrderByExpression( new SqlColumnReference( "T", RowTotalFlag ), false ) );

		// - Users
		IEnumerator__1<IDataSorting> en = sorting.getEnumerator();
		while ( en.moveNext() )
		{
			IDataSorting s = en.getCurrent();
			// User sort columns are referenced by name on alias T, so each name must match a
			// column in the schema.
			query.getOrderBy().add( new SqlOrderByExpression( new SqlColumnReference( "T", s.getColumnName() ), s.getIsDescending() ) );
		}

		return query;
	}

	/**
	 * Lets the anonymous row processor reach the caller's callback and assign the stripped row,
	 * which a captured local variable cannot be.
	 */
	class ForEachRowContext
	{
		public Action__1<IList__1<Object>> rowProcessor;
		public List__1<Object> originalRow;
	}

	@SuppressWarnings( "unchecked" )
	public void forEachRow( ISqlSelectStatement query, Action__1<IList__1<Object>> processRow )
	{
		final ForEachRowContext context = new ForEachRowContext();
		context.rowProcessor = processRow;

		// wrap rowProcessor to extract the original row, and convert the totals flag to a real totals row
		Action__1<IList__1<Object>> temporalRowProcessor = new Action__1<IList__1<Object>>()
		{
			public void invoke( IList__1<Object> row )
			{
				// Drops the leading flag value, so the caller sees the row in its own schema
				// layout.
				context.originalRow = EnumerableLinq.toList( new TypeInfo( Object.class ), EnumerableLinq.skip( new TypeInfo( Object.class ), row, 1 ) );

				// convert row to total row if necessary
				if ( isTotalRow( row ) )
				{
					// Schema item 1 is the first caller-supplied column, because item 0 is the
					// flag column; when it is marked as last-row-total, the first value of a
					// totals row is replaced with a TotalValue.
					boolean lastRowIsTotal = getSchema().getItem( 1 ).getLastRowIsTotal();
					if ( lastRowIsTotal )
						context.originalRow.inner[0] = new TotalValue();

					context.rowProcessor.invoke( new TotalsRow( context.originalRow ) );
				}
				else
					context.rowProcessor.invoke( context.originalRow );
			}
		};

		getBuilder().forEachRow( query, temporalRowProcessor );
	}

	private static IList__1<Object> buildTemporalRow( IEnumerable__1<Object> row )
	{
		// a row with an additional leading value indicating if it is a row of totals
		List__1<Object> result = new List__1<Object>( new TypeInfo( Object.class ) );
		// Rows that are ITotalsList instances get "Y" and all others get ""; isTotalRow later
		// looks for exactly "Y".
		result.add( Caster.dynamicCast( row, ITotalsList.class ) != null ? "Y" : "" );
		result.addRange( row );
		return result;
	}

	private static IList__1<IDataColumn> buildTemporalSchema( IEnumerable__1<IDataColumn> schema )
	{
		List__1<IDataColumn> result = new List__1<IDataColumn>( new TypeInfo( IDataColumn.class ) );
		// The flag column goes at position 0 as STRING1, matching the value buildTemporalRow puts
		// first.
		result.add( new ColumnMetadata( RowTotalFlag, DataType.STRING1 ) );
		result.addRange( schema );
		return result;
	}

	private final static String RowTotalFlag = "##R+: TOTAL FLAG";

	private static boolean isTotalRow( IEnumerable__1<Object> row )
	{
		// Casts the first value to String; only an exact "Y" marks a totals row.
		return StringHelper.areEqual( (String) com.lorvotor.controls.EnumerableLinq.firstOrDefault( new TypeInfo( Object.class ), row ), "Y" );
	}
}
