/*
 * Wraps a cloud file whose properties live in a key-value store inherited from CloudFile, with
 * each getter reading one named key. createFromCloudFile copies another CloudFile's properties
 * into a fresh store under those same keys. The user ID is held in a field instead of the store,
 * so it is not copied and must be set separately. The provider ID lives in the store under the
 * "Provider" key.
 */
package com.lorvotor.controls;

import java.util.Calendar;
import java.util.HashMap;

public class GenericCloudFile extends CloudFile {

	public GenericCloudFile(HashMap json)
	{
		super(json);
		
	}
	
	public static GenericCloudFile createFromCloudFile(CloudFile file)
	{
		// Starts from an empty map, so only the keys written below are present in the copy.
		GenericCloudFile gf = new GenericCloudFile(new HashMap());
		
		gf.getStore().put("SectionKey", file.getSectionKey());
		gf.getStore().put("Type", file.getType());
		gf.getStore().put("IsFolder", file.getIsFolder());
		gf.getStore().put("IsInTrash", file.getIsInTrash());
		
		// Optional string properties are copied only when they are not null, so an absent value
		// leaves its key out rather than storing null. Section key, type, the two flags and size
		// are always written.
		String mimeType = file.getMimeType();
		if (mimeType != null)
		{
			gf.getStore().put("MimeType", file.getMimeType());
		}
		String name = file.getName();
		if (name != null)
		{
			gf.getStore().put("Name", name);
		}
		String pathId = file.getPathIdentifier();
		if (pathId != null)
		{
			gf.getStore().put("PathIdentifier", pathId);
		}
		
		gf.getStore().put("Size", file.getSize());
		
		String author = file.getAuthor();
		if (author != null)
		{
			gf.getStore().put("Author", author);
		}
		
		String embedUrl = file.getEmbedUrl();
		if (embedUrl != null)
		{
			gf.getStore().put("EmbedUrl", embedUrl);
		}
		
		String downloadUrl = file.getDownloadUrl();
		if (downloadUrl != null)
		{
			gf.getStore().put("DownloadUrl", downloadUrl);
		}
		
		String openUrl = file.getOpenUrl();
		if (openUrl != null)
		{
			gf.getStore().put("OpenUrl", openUrl);
		}
		
		return gf;
	}
	
	public String getSectionKey() {
		return this.resolveStringForKey("SectionKey");
	}

	public String getType() {
		return this.resolveStringForKey("Type");
	}

	public boolean getIsFolder() {
		return this.resolveBoolForKey("IsFolder");
	}

	public boolean getIsInTrash() {
		return this.resolveBoolForKey("IsInTrash");
	}

	public String getMimeType() {
		return this.resolveStringForKey("MimeType");
	}

	/**
	 * Parses the stored ModifiedDate string with the RFC 3339 format string. createFromCloudFile
	 * does not copy this key.
	 */
	public Calendar getModifiedDate() {
		String dateString = this.resolveStringForKey("ModifiedDate");
		return NativeDateUtility.parseString(dateString, DateUtility.getRFC3339FormatString());
	}

	public String getName() {
		return this.resolveStringForKey("Name");
	}

	public String getPathIdentifier() {
		return this.resolveStringForKey("PathIdentifier");
	}

	public long getSize() {
		return this.resolveLongForKey("Size");
	}
	
	/**
	 * Kept outside the store, unlike the other properties, so it is not part of the map this
	 * object was built from.
	 */
	private String _userId;
	public String setUserId(String value)
	{
		this._userId = value;
		return value;
	}
	public String getUserId()
	{
		return this._userId;
	}
	
	/**
	 * Written into the store, so unlike the user ID it sits alongside the other stored keys.
	 */
	public String setProviderId(String value)
	{
		this.getStore().put("Provider", value);
		return value;
	}
	public String getProviderId()
	{
		return this.resolveStringForKey("Provider");
	}
	
	public String getAuthor()
	{
		return this.resolveStringForKey("Author");
	}
	
    public String getEmbedUrl()
    {
    	return this.resolveStringForKey("EmbedUrl");
    }
    
    public String getDownloadUrl()
    {
    	return this.resolveStringForKey("DownloadUrl");
    }
    
    public String getOpenUrl()
    {
    	return this.resolveStringForKey("OpenUrl");
    }
    
    
}
