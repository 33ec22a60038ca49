/*
 * Holds the RootSharePointSite and AzureDirectory strings as plain fields; each setter stores its
 * value unchecked and returns it.
 */
package com.lorvotor.controls;

public class DiscoveryServices  {	
	
	/**
	 * gets/sets the RootSharePointSite
	 */
	private String _rootSharePointSite;

    public String setRootSharePointSite(String value)
	{
		_rootSharePointSite = value;

		return value;
	}

	public String getRootSharePointSite()
	{
		return _rootSharePointSite;
	}

	/**
	 * gets/sets the AzureDirectory
	 */
	private String _azureDirectory;

    public String setAzureDirectory(String value)
	{
		_azureDirectory = value;

		return value;
	}

	public String getAzureDirectory()
	{
		return _azureDirectory;
	}
}
