package com.lorvotor.controls;

public class SybaseDataSourceItem extends DataSourceItem
{
    // #region Private members
    private String _categoryName;
    private String _database;
    private String _schema;
    private String _tableName;
    private String _customQuery;
    // #endregion

    // #region Public properties
    public String setCategoryName(String value)
    {
        _categoryName = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the category name, if any.</property>
     */
    public String getCategoryName()
    {
        return _categoryName;
    }
    public String setDatabase(String value)
    {
        _database = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the database, if any.</property>
     */
    public String getDatabase()
    {
        return _database;
    }
    public String setSchema(String value)
    {
        _schema = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the schema, if any.</property>
     */
    public String getSchema()
    {
        return _schema;
    }
    public String setTableName(String value)
    {
        _tableName = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the table name, if any.</property>
     */
    public String getTableName()
    {
        return _tableName;
    }
    public String setCustomQuery(String value)
    {
        _customQuery = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the custom query, if any.</property>
     */
    public String getCustomQuery()
    {
        return _customQuery;
    }
    // #endregion

    // #region Override methods
    @Override
    public void updateUrl(String baseUrl)
    {
        // Sybase items don't keep a URL.
    }

    @Override
    public String getProviderType()
    {
        // Must stay equal to SybaseDataSource.getProviderType so items and their source agree.
        return "SYBASE";
    }

    @Override
    public String getSignature()
    {
        // Produces e.g. SYBASE:ds.cat.sales.dbo.orders. An empty or null schema is written as
        // "dbo", the same default getTableReference uses. So an item with no schema and one with
        // schema "dbo" on the same table share a signature.
        return StringHelper.format("{0}:{1}.{2}.{3}.{4}.{5}",
            getProviderType(),
            getDataSource(),
            getCategoryName(),
            getDatabase(),
            StringHelper.isNullOrEmpty(getSchema()) ? "dbo" : getSchema(),
            getTableName());
    }

    // #endregion
}
