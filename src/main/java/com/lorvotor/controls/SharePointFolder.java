/*
 * Wraps one SharePoint folder record as a folder CloudFile. Its path identifier carries the
 * "LibFolder:" marker, so SharePointFileManager.getFilesInFolder routes it to a library-folder
 * read.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class SharePointFolder extends CloudFile
{
	public SharePointFolder()
	{
		super();
	}
	public SharePointFolder(java.util.HashMap backingDictionary)
	{
		super(backingDictionary);
	}
	
	public boolean getIsFolder()
	{
		return true;
	}
	public String getName()
	{
		return this.resolveStringForKey("Name");
	}
	public String getPathIdentifier()
	{
		// For example, an odata.id of "X" gives "LibFolder:X"; loadLibrary strips the marker and
		// sends the percent-encoded "X".
		return "LibFolder:" + this.resolveStringForKey("odata.id");
	}
	public long getSize()
	{
		// Size reports the ItemCount value, widened to long, rather than a byte count.
		return this.resolveIntForKey("ItemCount");
	}
	public Calendar getModifiedDate()
	{
		// Gives the current time at each call, not a stored date.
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
