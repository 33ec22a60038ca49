package com.lorvotor.controls;

/**
 * Locates one SQLite item by category, database, schema, table name and custom query, and builds a
 * signature from its location.
 */
public class SqLiteDataSourceItem extends DataSourceItem
{
	public SqLiteDataSourceItem()
	{

	}

	private String _categoryName;
	public String setCategoryName(String value)
	{
		_categoryName = value;
		return value;
	}
	public String getCategoryName()
	{
		return _categoryName;
	}

	private String _database;
	public String setDatabase(String value)
	{
		_database = value;
		return value;
	}
	public String getDatabase()
	{
		return _database;
	}

	private String _schema;
	public String setSchema(String value)
	{
		_schema = value;
		return value;
	}
	public String getSchema()
	{
		return _schema;
	}

	private String _tableName;
	public String setTableName(String value)
	{
		_tableName = value;
		return value;
	}
	public String getTableName()
	{
		return _tableName;
	}

	private String _customQuery;
	public String setCustomQuery(String value)
	{
		_customQuery = value;
		return value;
	}
	public String getCustomQuery()
	{
		return _customQuery;
	}

	public String getProviderType()
	{
		return "SQLITE";
	}

	public String getSignature()
	{
		// The signature is six dot-separated parts after "SQLITE:". The custom query is not part
		// of it, so two items that differ only in their query share one signature.
		return StringHelper.format("{0}:{1}.{2}.{3}.{4}.{5}", this.getProviderType(), this.getDataSource(), this.getCategoryName(), this.getDatabase(), this.getSchema(), this.getTableName());
	}

	/**
	 * Does nothing, so the given url is ignored.
	 */
	public void updateUrl(String url)
	{

	}
}
