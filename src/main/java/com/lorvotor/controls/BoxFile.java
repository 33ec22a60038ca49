/*
 * Adapts the JSON map of a Box file or folder to CloudFile, reading each field by key. Properties
 * this JSON does not supply, such as MIME type, trash state and URLs, return fixed null or false
 * values.
 */
package com.lorvotor.controls;

import java.util.Calendar;
import java.util.HashMap;

public class BoxFile extends CloudFile
{
	public BoxFile()
	{
		super();
	}

	public BoxFile(HashMap json)
	{
		super(json);
	}

	@Override
	public boolean getIsFolder()
	{
		String val = resolveStringForKey("type");

		// Only the type value "folder" marks a folder; a missing type counts as a file.
		return val != null && val.equals("folder");
	}

	@Override
	public String getName()
	{
		return resolveStringForKey("name");
	}

	@Override
	public String getPathIdentifier()
	{
		return resolveStringForKey("id");
	}

	@Override
	public long getSize()
	{
		return resolveLongForKey("size");
	}

	@Override
	public Calendar getModifiedDate()
	{
		String dateStr = resolveStringForKey("modified_at");
		// A missing modified_at gives null; otherwise the string is parsed with the RFC 3339
		// format.
		return dateStr == null ? null : NativeDateUtility.parseString(dateStr, DateUtility.getRFC3339FormatString());
	}

	@Override
	public String getMimeType()
	{
		return null;
	}

	@Override
	public boolean getIsInTrash()
	{
		return false;
	}

	@Override
	public String getEmbedUrl()
	{
		return null;
	}

	@Override
	public String getDownloadUrl()
	{
		return null;
	}

	@Override
	public String getOpenUrl()
	{
		return null;
	}

	@Override
	public String getAuthor()
	{
		HashMap owner = getOwnedBy();

		// The author is the "name" inside the nested owned_by map, or null if that map is absent.
		return (owner == null) ? null : (String)owner.get("name");
	}

	private HashMap getOwnedBy()
	{
		return (HashMap)resolveObjectForKey("owned_by");
	}

	public String getParentId()
	{
		HashMap parent = (HashMap)resolveObjectForKey("parent");

		return (parent == null) ? null : (String)parent.get("id");
	}
}
