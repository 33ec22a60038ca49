/*
 * Moves a Drive file to the trash instead of deleting it, by sending a PATCH to the file's path
 * with a JSON body that sets trashed to true.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/** @hidden
 */
public class GoogleTrashFileRequest extends GoogleRequestBase
{
	public GoogleTrashFileRequest(final TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error)
	{
		super("GoogleTrashFile", token, success, error);
	}

	private String _fileId;
	public String setFileId(String value)
	{
		_fileId = value;
		return value;
	}
	public String getFileId()
	{
		return this._fileId;
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.PATCH;
	}

	public String resolvePostContent()
	{
		HashMap input = new HashMap();
		// Only the trashed flag is in the body, so the file's other properties are left as they
		// are.
		input.put("trashed", true);
		return NativeRequestUtility.utility().convertDictionaryToJSONString(input);
	}

	public String resolveAction()
	{
		return "drive/v3/files/" + getFileId();
	}

	public void error(CloudError message)
	{
		super.error(message);
	}
}
