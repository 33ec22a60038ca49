package com.lorvotor.controls;

/**
 * This class represents an item that is a Oracle table or view.
 */
public class OracleDataSourceItem extends DataSourceItem
{
	private String _categoryName;
	/**
	 * Gets or sets the name of the category associated with this item.
	 */
	public String setCategoryName(String value) {
		_categoryName = value;
		return value;
	}
	public String getCategoryName() {
		return _categoryName;
	}
	private String _database;
	/**
	 * Gets the database containing the table or view for this item.
	 */
	public String setDatabase(String value) {
		_database = value;
		return value;
	}
	public String getDatabase() {
		return _database;
	}
	private String _schema;
	/**
	 * Gets the schema containing the table or view for this item.
	 */
	public String setSchema(String value) {
		_schema = value;
		return value;
	}
	public String getSchema() {
		return _schema;
	}
	private String _tableName;
	/**
	 * Gets or sets the table name for this item.
	 */
	public String setTableName(String value) {
		_tableName = value;
		return value;
	}
	public String getTableName() {
		return _tableName;
	}
	private String _customQuery;
	/**
	 * Gets or sets the custom query statement for this item.
	 */
	public String setCustomQuery(String value) {
		_customQuery = value;
		return value;
	}
	public String getCustomQuery() {
		return _customQuery;
	}
	/**
	 * The provider type identifier of this item.
	 */
	public String getProviderType() {
		// This must stay "ORACLE", the same as OracleDataSource and the client key in
		// OracleDataProvider.
		return "ORACLE";
	}
	public String getSignature() {
		// Produces "ORACLE:source.category.database.schema.table". The custom query is not
		// included, so items that differ only in their query get the same signature.
		return StringHelper.format("{0}:{1}.{2}.{3}.{4}.{5}", (Object)getProviderType(), (Object)getDataSource(), (Object)getCategoryName(), (Object)getDatabase(), (Object)getSchema(), (Object)getTableName());
	}
	/**
	 * Ignored for Oracle items.
	 */
	public void updateUrl(String url)
	{

	}
}
