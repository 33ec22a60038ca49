/*
 * Wraps one SharePoint file record, held as a backing dictionary, as a non-folder CloudFile. Name,
 * path identifier, embed URL and download URL are read by key from that dictionary; size, date,
 * MIME type, trash flag, author and open URL are fixed values.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class SharePointFile extends CloudFile
{
	public SharePointFile()
	{
		super();
	}
	public SharePointFile(java.util.HashMap backingDictionary)
	{
		super(backingDictionary);
	}
	
	public boolean getIsFolder()
	{
		return false;
	}
	public String getName()
	{
		return this.resolveStringForKey("Name");
	}
	public String getPathIdentifier()
	{
		// Returned without any "LibFolder:" or "ListFolder:" marker, unlike the folder and list
		// wrappers.
		return this.resolveStringForKey("ServerRelativeUrl");
	}
	public long getSize()
	{
		return 0;
	}
	public Calendar getModifiedDate()
	{
		// Gives the current time at each call, not a date read from the record.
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
		return null;
	}
}
