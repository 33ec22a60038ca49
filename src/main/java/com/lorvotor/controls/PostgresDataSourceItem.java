/*
 * Describes one Postgres table or custom query inside a data source by category, database, schema,
 * table name and query text. updateUrl does nothing for this type.
 */
package com.lorvotor.controls;

public class PostgresDataSourceItem extends DataSourceItem
{
	@Override
	public void updateUrl(String url)
{
}
	public PostgresDataSourceItem()
{
}
public String setCategoryName(String value)
{
return this._categoryName = value;
}

private String _categoryName;
public String getCategoryName()
{
return this._categoryName;
}
public String setDatabase(String value)
{
return this._database = value;
}

private String _database;
public String getDatabase()
{
return this._database;
}
public String setSchema(String value)
{
return this._schema = value;
}

private String _schema;
public String getSchema()
{
return this._schema;
}
public String setTableName(String value)
{
return this._tableName = value;
}

private String _tableName;
public String getTableName()
{
return this._tableName;
}
public String setCustomQuery(String value)
{
return this._customQuery = value;
}

private String _customQuery;
public String getCustomQuery()
{
return this._customQuery;
}

public String getProviderType()
{
	return "POSTGRES";
}

/**
 * The custom query is not part of the signature, so two items that differ only in their query get
 * the same signature.
 */
@Override
public String getSignature()
{
return StringHelper.format("{0}:{1}.{2}.{3}.{4}.{5}", this.getProviderType(), this.getDataSource(), this.getCategoryName(), this.getDatabase(), this.getSchema(), this.getTableName());
}

}
