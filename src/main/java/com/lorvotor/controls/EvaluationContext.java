/*
 * Evaluation context backed by a list of columns that can only answer column-type lookups. Value,
 * distinct and aggregation requests throw UnsupportedOperationException. getColumnType keeps the
 * columns whose name matches, maps them to their types and takes the first.
 */
package com.lorvotor.controls;

public class EvaluationContext implements IEvaluationContext
{
    public EvaluationContext( IList__1<IDataColumn> columns )
    {
        setColumns( columns );
    }

    private IList__1<IDataColumn> _columns;
    private IList__1<IDataColumn> setColumns( IList__1<IDataColumn> value )
    {
        this._columns = value;
        return value;
    }

    private IList__1<IDataColumn> getColumns()
    {
        return _columns;
    }

    private int _currentRow;
    private int setCurrentRow( int value )
    {
        this._currentRow = value;
        return value;
    }

    public int getCurrentRow()
    {
        return _currentRow;
    }

    public DataType getColumnType( String columnName )
    {
        // The name is placed in a holder object so the anonymous filter below can read it.
        final ColumnTypeClosure closure = new ColumnTypeClosure();
        closure.columnName = columnName;
        // Names are matched with StringHelper.areEqual. If several columns share a name, the first
        // in list order wins. If none match, the result is firstOrDefault's default for DataType.
        return com.lorvotor.controls.EnumerableLinq.firstOrDefault(new TypeInfo(DataType.class), com.lorvotor.controls.EnumerableLinq.select(new TypeInfo(IDataColumn.class), new TypeInfo(DataType.class), com.lorvotor.controls.EnumerableLinq.where(new TypeInfo(IDataColumn.class), getColumns(), new Func__2<IDataColumn, Boolean>()
              {
                  public Boolean invoke( IDataColumn c )
                  {
                      return StringHelper.areEqual(c.getColumnName(), closure.columnName);
                  }
              }), new Func__2<IDataColumn, DataType>()
              {
                  public DataType invoke( IDataColumn c )
                  {
                      return c.getColumnType();
                  }
              }));
    }

    /**
     * Holder for the column name read by the filter in getColumnType.
     */
    class ColumnTypeClosure
    {
        public String columnName;
    }

    public Object getColumnValue( String columnName )
    {
        throw new UnsupportedOperationException(  );
    }

    public boolean distinct( String columnName, Object value )
    {
        throw new UnsupportedOperationException(  );
    }

    public void aggregate( IExp expression, IList__1<IExp> aggregations )
    {
        throw new UnsupportedOperationException(  );
    }

    public Object getAggregationValue( IExp expression )
    {
        throw new UnsupportedOperationException(  );
    }
}
