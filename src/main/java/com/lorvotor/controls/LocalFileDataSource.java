package com.lorvotor.controls;

/**
 * The LocalFileDataSource represents local file based data without a server provider.
 * 
 */

public class LocalFileDataSource extends RPDataSource
{
	/**
	 * A static reference to the LocalFileDataSource object.
	 */
	public static LocalFileDataSource instance = new Object() {public LocalFileDataSource invoke()
	{
		// A single shared instance is built when the class loads. Its fixed id is "__LOCAL".
		LocalFileDataSource __ret = new LocalFileDataSource();
		__ret.setId("__LOCAL");
		__ret.setDescription("Local File Datasource");
		return __ret;
	}}.invoke();
	
	/**
	 * Returns the local file data source unique id.
	 * 
	 * @return Local file data source unique id.
	 */
	public String getUniqueId()
	{
		return getId();
	}
	
	/**
	 * Gets the local file datasource server URL.
	 * 
	 * @return The local file datasource server URL.
	 */
	public String getFriendlyServerUrl()
	{
		// Reads the id of the shared instance, not of this object.
		return instance.getId();
	}
	
	public String getProviderType()
	{
		// This must match the provider type reported by LocalFileDataSourceItem.
		return "LOCALFILE";
	}
}
