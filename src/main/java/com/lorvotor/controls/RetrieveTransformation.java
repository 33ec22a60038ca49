/*
 * Describes a retrieval step: the data source item to read, the full schema of that source and the
 * columns that are required. The constructor stores the three values through their setters, and
 * the getters implement the retrieval interface. toString renders column names from both lists
 * next to the base class text in one bracketed string.
 */
package com.lorvotor.controls;

public class RetrieveTransformation extends DataTransformation implements IRetrieveTransformation {

    private DataSourceItem _dataSourceItem;
    
    public DataSourceItem setDataSourceItem(DataSourceItem value) {
        _dataSourceItem = value;
        return value;
    }
    @Override
    public DataSourceItem getDataSourceItem()  { return _dataSourceItem; }
    
    private IList__1<IDataColumn> _sourceSchema;
    
    public IList__1<IDataColumn> setSourceSchema(IList__1<IDataColumn> value) {
        _sourceSchema = value;
        return value;
    }
    @Override
    public IList__1<IDataColumn> getSourceSchema()  { return _sourceSchema; }
    
    /**
     * Columns the step needs, kept apart from the full source schema.
     */
    private IList__1<IDataColumn> _requiredColumns;
    
    public IList__1<IDataColumn> setRequiredColumns(IList__1<IDataColumn> value) {
        _requiredColumns = value;
        return value;
    }
    @Override
    public IList__1<IDataColumn> getRequiredColumns()  { return _requiredColumns; }


    public RetrieveTransformation(DataSourceItem dataSourceItem, IList__1<IDataColumn> schema, IList__1<IDataColumn> requiredColumns) {
        this.setDataSourceItem(dataSourceItem);
        this.setSourceSchema(schema);
        this.setRequiredColumns(requiredColumns);
    }


    @Override
    public String toString() {

        // Joins the schema's column names with commas. Example: columns Id and Name give
        // "Id,Name".
        String s = TypeHelperString.<String>join(new TypeInfo(String.class), ",", EnumerableLinq.select(new TypeInfo(IDataColumn.class), new TypeInfo(String.class), this.getSourceSchema(), new Func__2<IDataColumn, String>() {
            @Override
            public String invoke(IDataColumn x) {
                return x.getColumnName();
            }
        }));

        String r = TypeHelperString.<String>join(new TypeInfo(String.class), ",", EnumerableLinq.select(new TypeInfo(IDataColumn.class), new TypeInfo(String.class), this.getRequiredColumns(), new Func__2<IDataColumn, String>() {
            @Override
            public String invoke(IDataColumn x) {
                return x.getColumnName();
            }
        }));

        // Example: schema Id,Name and required Name produce "[R:Id,Name|Name|" followed by the
        // base text and "]".
        return StringHelper.format("[R:{0}|{1}|{2}]", s, r, super.toString());
    }

}
