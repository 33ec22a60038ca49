package com.lorvotor.controls;

/**
 * A Base class used for SharePoint Element types that are based on a list.
 */
public abstract class SharePointElementListBase extends SharePointElementUrlBase {
	
	/**
	 * The name of the List.
	 */
	public String setListName(String value)
	{ 
		_listName = value; 
		return value; 
	}
	public String getListName()
	{ 
		return _listName; 
	}
	private String _listName;
	
	/**
	 * The value of List Url.
	 */
	public String setListUrl(String value)
	{
		_listUrl = value;
		return value;
	}	
	public String getListUrl()
	{
		return _listUrl;
	}
	private String _listUrl;
	
	/**
	 * Path of the folder based on current selection 
	 */
	public String setFolderRelativePath(String value)
	{ 
		_folderRelativePath = value; 
		return value; 
	}
	public String getFolderRelativePath()
	{ 
		return _folderRelativePath; 
	}
	private String _folderRelativePath;
	
	/**
	 * Overrides the web URL version, so renaming changes the list URL and leaves the web URL as
	 * is.
	 */
	public void updateUrl(String url) {
		
		setListUrl(url);
	}

}
