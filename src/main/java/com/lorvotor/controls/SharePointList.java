/*
 * List entry built by the lists request. Its identifier is "ListFolder:" plus odata.id, so
 * browsing it calls loadListItems.
 */
package com.lorvotor.controls;

public class SharePointList extends SharePointListBase
{
	public SharePointList()
	{
		super();
	}
	public SharePointList(java.util.HashMap backingDictionary)
	{
		super(backingDictionary);
	}
	public String getSectionKey()
	{
		return "cList";
	}
	
	public String getPathIdentifier()
	{
		return "ListFolder:" + this.resolveStringForKey("odata.id");
	}
}
