/*
 * Reads a drive item from JSON: the name, id and size come from their keys, and the item counts as
 * a folder when a "folder" entry exists. The remaining properties return fixed values: the current
 * time for the modified date, false for trash, and null for MIME type, author and the three URLs.
 */
package com.lorvotor.controls;

import java.util.Calendar;
import java.util.HashMap;

public class MicrosoftFile extends CloudFile
{


    public MicrosoftFile() { super(); }
    public MicrosoftFile(HashMap json) 
    { 
        super(json); 
    }

    /**
     * Only whether the key is present matters; the folder entry's contents are not read.
     */
    public boolean getIsFolder()
    {
        return this.resolveObjectForKey("folder") != null;
    }

    public String getName(){
        return this.resolveStringForKey("name");
    }

    public String getPathIdentifier()
    {
        return this.resolveStringForKey("id");
    }

    public long getSize()
    {
        return this.resolveLongForKey("size");
    }

    public Calendar getModifiedDate()
    {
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
        return null;
    }

    public String getDownloadUrl()
    {
        return null;
    }

    public String getOpenUrl()
    {
        return null;
    }

    
}
