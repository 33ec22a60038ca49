/*
 * Holds the id, offset, size and SHA-1 of one uploaded part. The constructor is the only way to
 * set them, because every setter is private. getJSON exposes the values as an untyped map.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class UploadedPart
{
	public UploadedPart(String partId, String offset, int size, String sha1)
	{
		 setPartId(partId);
		 setOffset(offset);
		 setSize(size);
		 setSHA1(sha1);
	}
	
	private String _partId;
	private String setPartId(String value)
	{
		this._partId = value;
		return value;
	}
	public String getPartId()
	{
		return _partId;
	}
	
	private String _offset;
	
	private String setOffset(String value)
	{
		this._offset = value;
		return value;
	}
	public String getOffset()
	{
		return _offset;
	}
	
	private int _size;
	private int setSize(int value)
	{
		this._size = value;
		return value;
	}
	
	public int getSize()
	{
		return _size;
	}
	
	private String _sha1;
	private String setSHA1(String value)
	{
		this._sha1 = value;
		return value;
	}
	
	public String getSHA1()
	{
		return _sha1;
	}
	
	/**
	 * Builds a new map on each call, keyed part_id, offset, size and sha1. The int size is
	 * autoboxed to Integer, and null strings are stored as-is because HashMap accepts null values.
	 */
	public HashMap getJSON()
	{
		HashMap json = new HashMap();
		
		json.put("part_id", getPartId());
		json.put("offset", getOffset());
		json.put("size", getSize());
		json.put("sha1", getSHA1());
		
		return json;
	}
}
