/*
 * Library entry built by the lists request. Its identifier adds "LibFolder:" to the rewritten
 * ServerRelativeUrl, so browsing it calls loadLibrary.
 */
package com.lorvotor.controls;

public class SharePointLibrary extends SharePointListBase
{
	public SharePointLibrary()
	{
		super();
	}
	public SharePointLibrary(java.util.HashMap backingDictionary)
	{
		super(backingDictionary);
	}
	public String getSectionKey()
	{
		return "bLibrary";
	}
	
	public String getPathIdentifier()
	{
		return "LibFolder:" + this.resolveStringForKey("ServerRelativeUrl");
	}
}
