/*
 * Describes a GET that lists the children of a folder. Each entry of the reply's value array
 * becomes a MicrosoftFile.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class MicrosoftGetFilesRequest extends MicrosoftRequestBase
{
	public MicrosoftGetFilesRequest(TokenState tokenState, RequestSuccessBlock success, RequestErrorBlock error) 
	{
		super("OneDriveGetFiles", tokenState, success, error);
		
	}

	private String _path;
	public String setPath(String value)
	{
		_path = value;
		return value;
	}
	public String getPath()
	{
		return _path;
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}

	public String resolveAction()
	{
		// A null or empty path lists the root; otherwise the path is used as an item id, so "abc"
		// gives drive/items/abc/children.
		return this.getPath() == null || this.getPath().length() == 0 ?
			"drive/root/children" :
			"drive/items/" + this.getPath() + "/children";
	}

	public Object processJSONResponse(HashMap response)
	{
		ArrayList<CloudFile> files = new ArrayList<CloudFile>();

		ArrayList entries = NativeRequestUtility.utility().convertJsonArrayToList(BackingStoreObjectBase.resolveValueInDictionary(response, new ArrayList<String>() { {add("value");}}));
		// The files are added in the order of the value array, so the list keeps the server's
		// order.
		int count = entries.size();
		for (int i = 0; i < count; i++)
		{
			HashMap fileJson = (HashMap)entries.get(i);
			files.add(new MicrosoftFile(fileJson));
		}

		return (Object)files;
	}
}
