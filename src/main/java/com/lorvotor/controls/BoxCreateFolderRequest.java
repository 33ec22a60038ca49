/*
 * Builds the POST to Box's folders action that creates a folder with the set name under the set
 * parent id. The returned JSON is wrapped as a BoxFile.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class BoxCreateFolderRequest extends BoxRequestBase
{
	public BoxCreateFolderRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super("Box_CreateFolder", token, success, error);
	}

	private String _name;
	public String setName(String value)
	{
		_name = value;
		return value;
	}
	public String getName()
	{
		return _name;
	}

	private String _parentId;
	public String setParentId(String value)
	{
		_parentId = value;
		return value;
	}
	public String getParentId()
	{
		return _parentId;
	}

	@Override
	public String resolveAction()
	{
		return "folders";
	}

	@Override
	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.POST;
	}

	@Override
	public String resolvePostContent()
	{
		// The body nests the parent id under "parent", for example {"parent": {"id": "42"},
		// "name": "Reports"}. A null name or parent id is still put into the map.
		HashMap attributes = new HashMap();

		HashMap parentAttributes = new HashMap();
		parentAttributes.put("id", getParentId());

		attributes.put("parent", parentAttributes);
		attributes.put("name", getName());

		return NativeRequestUtility.utility().convertDictionaryToJSONString(attributes);
	}

	@Override
	public Object processJSONResponse(HashMap response)
	{
		return new BoxFile(response);
	}
}
