/*
 * Sends a DELETE to folders/{id} for a Box folder and passes the recursive flag as a request
 * parameter.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class BoxDeleteFolderRequest extends BoxRequestBase
{
	public BoxDeleteFolderRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super("Box_DeleteFolder", token, success, error);
	}

	private String _folderId;
	public String setFolderId(String value)
	{
		_folderId = value;
		return value;
	}
	public String getFolderId()
	{
		return _folderId;
	}

	private boolean _recursive;
	public boolean setRecursive(boolean value)
	{
		if (_recursive != value)
		{
			_recursive = value;
		}
		return value;
	}
	public boolean getRecursive()
	{
		return _recursive;
	}

	@Override
	public String resolveAction()
	{
		return "folders/" + getFolderId();
	}

	@Override
	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.DELETE;
	}

	@Override
	public HashMap resolveParams()
	{
		HashMap params = new HashMap();
		// The flag is always sent, as the string "true" or "false". It starts false, so unless
		// setRecursive(true) is called first, recursive=false is sent.
		params.put("recursive", (getRecursive() ? "true" : "false"));

		return params;
	}
}
