package com.lorvotor.controls;

/**
 * The LocalFileDataSourceItem represents a flat table or query within 
 * a LocalFileDataSource instance.
 * 
 */

public class LocalFileDataSourceItem extends DataSourceItem implements IResourceItem
{
	/**
	 * Gets or sets the schema in which the table resides.
	 * @Property
	 */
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
	
	/**
	 * Gets or sets the file path.
	 * @Property
	 */
	private String _filePath;
	public String setFilePath(String value)
	{
		_filePath = value;
		return value;
	}
	
	public String getFilePath()
	{
		return _filePath;
	}

	
	public String getProviderType()
	{
		return "LOCALFILE";
	}
	
	public String getSignature()
	{
		
		// For example, file path "a.csv" with schema "s" gives "LOCALFILE:a.csv.s".
		return StringHelper.format("{0}:{1}.{2}", getProviderType(), getFilePath(), getSchema());
	}

	/**
	 * The url is ignored. Nothing in this class stores one.
	 */
	@Override
	public void updateUrl(String url) {
		
	}

	@Override
	public String getId() {
		// The id is the file path, so items with the same path share an id.
		return getFilePath();
	}

	@Override
	public String getDataSourceId() {
		// Requires a data source to be set, or this throws NullPointerException.
		return getDataSource().getUniqueId();
	}
}
