/*
 * Holds a temporal table name and a column schema. The constructor sets the name and starts the
 * schema as an empty IDataColumn list, so getSchema returns a list until setSchema replaces it.
 */
package com.lorvotor.controls;

public class CompositePartInfo
{
    public CompositePartInfo(String table)
    {
        this.setTemporalTableName(table);
        this.setSchema(new List__1<IDataColumn>(new TypeInfo(IDataColumn.class)));
    }

    private IList__1<IDataColumn> _schema;
    private String _temporalTableName;
    public String setTemporalTableName(String value)
    {
        _temporalTableName = value;
        return value;
    }
    public String getTemporalTableName()
    {
        return _temporalTableName;
    }



    public IList__1<IDataColumn> setSchema(IList__1<IDataColumn> value)
    {
        _schema = value;
        return value;
    }
    public IList__1<IDataColumn> getSchema()
    {
        return _schema;
    }
}
