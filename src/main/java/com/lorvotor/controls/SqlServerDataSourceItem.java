/*
 * Describes one SQL Server table within a data source, named by category, database, schema and
 * table name, and also holds a custom query string. getSignature combines the provider type, the
 * owning data source and these names into one identifying string.
 */
package com.lorvotor.controls;

public class SqlServerDataSourceItem extends DataSourceItem {
	private String _categoryName;
	private String _customQuery;
	private String _database;
	private String _schema;
	private String _tableName;
	public String setCategoryName(String value) {
		_categoryName = value;
		return value;
	}
	
	public String getCategoryName() {
		return _categoryName;
	}
	
	public String setDatabase(String value) {
		_database = value;
		return value;
	}
	
	public String getDatabase() {
		return _database;
	}
	
	public String setSchema(String value) {
		_schema = value;
		return value;
	}
	
	public String getSchema() {
		return _schema;
	}
	
	public String setTableName(String value) {
		_tableName = value;
		return value;
	}
	
	public String getTableName() {
		return _tableName;
	}
	
	public String setCustomQuery(String value) {
		_customQuery = value;
		return value;
	}
	
	public String getCustomQuery() {
		return _customQuery;
	}
	public String getProviderType() {
		return "SQLSERVER";
	}
	/**
	 * Placeholders are filled in argument order: provider type, a colon, then data source,
	 * category, database, schema and table joined by dots, for example ending in C.D.dbo.Orders.
	 * The custom query is not included, so items that differ only in query share a signature.
	 */
	public String  getSignature() {
		return StringHelper.format("{0}:{1}.{2}.{3}.{4}.{5}", this.getProviderType(), this.getDataSource(), this.getCategoryName(), this.getDatabase(), this.getSchema(), this.getTableName());
	}
			public void updateUrl(final String url) {
		
	}
}
