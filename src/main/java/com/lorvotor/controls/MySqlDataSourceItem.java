/*
 * Describes one MySQL data item by category, database, schema and table name, or by a custom
 * query. getSignature builds an identifying string from the provider type, the data source and
 * these names.
 */
package com.lorvotor.controls;

public class MySqlDataSourceItem extends DataSourceItem
{
	//#region Fields
	private String _categoryName;
	private String _customQuery;
	private String _database;
	private String _schema;
	private String _tableName;
	//#endregion

	//#region .ctor
	public MySqlDataSourceItem()
	{
	}
	//#endregion

	//#region Properties
	public String setCategoryName(String value)
	{
		this._categoryName = value;
		return value;
	}
	public String getCategoryName()
	{
		return this._categoryName;
	}

	public String setDatabase(String value)
	{
		this._database = value;
		return value;
	}
	public String getDatabase()
	{
		return this._database;
	}

	public String setSchema(String value)
	{
		this._schema = value;
		return value;
	}
	public String getSchema()
	{
		return this._schema;
	}

	public String setTableName(String value)
	{
		this._tableName = value;
		return value;
	}
	public String getTableName()
	{
		return this._tableName;
	}

	public String setCustomQuery(String value)
	{
		this._customQuery = value;
		return value;
	}
	public String getCustomQuery()
	{
		return this._customQuery;
	}
	//#endregion

	//#region DataSourceItem
	@Override
	public String getProviderType()
	{
		return "MYSQL";
	}

	@Override
	public String getSignature()
	{
		// Category "c", database "d", schema "s" and table "t" give "MYSQL:<data source>.c.d.s.t".
		// The custom query is not part of the signature.
		return StringHelper.format("{0}:{1}.{2}.{3}.{4}.{5}", this.getProviderType(), this.getDataSource(), this.getCategoryName(), this.getDatabase(), this.getSchema(), this.getTableName());
	}
	
	/**
	 * A URL update has no effect on this item.
	 */
	@Override
	public void updateUrl(String url)
    {
    }
    //#endregion
}
