/*
 * Wraps one item record as a non-folder CloudFile. Unlike SharePointFile, it takes its name from
 * DisplayName and its identifier from the raw odata.id. It also exposes OpenUrl and a ContentType
 * string through getType.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class SharePointItem extends CloudFile
{
	public SharePointItem()
	{
		super();
	}
	public SharePointItem(java.util.HashMap backingDictionary)
	{
		super(backingDictionary);
	}
	
	public boolean getIsFolder()
	{
		return false;
	}
	
	public String getName()
	{
		return this.resolveStringForKey("DisplayName");
	}
	
	public String getPathIdentifier()
	{
		// No marker prefix is added, unlike SharePointFolder and SharePointList.
		return this.resolveStringForKey("odata.id");
	}
	
	public long getSize()
	{
		return 0;
	}
	
	public Calendar getModifiedDate()
	{
		// Gives the current time at each call.
		return Calendar.getInstance();
	}
	
	public String getMimeType()
	{
		return null;
	}
	
	public boolean getIsInTrash()
	{
		return false;
	}
	
	public String getAuthor()
	{
		return null;
	}
	
	public String getEmbedUrl()
	{
		return this.resolveStringForKey("ServerRedirectedEmbedUrl");
	}
	public String getDownloadUrl()
	{
		return this.resolveStringForKey("EncodedAbsUrl");
	}
	
	public String getOpenUrl()
	{
		return this.resolveStringForKey("OpenUrl");
	}
	
	public String getType()
	{
		return this.resolveStringForKey("ContentType");
	}
}
