/*
 * Sends a DELETE to files/{id} for the Box file whose id is set. Response handling is inherited
 * unchanged from BoxRequestBase.
 */
package com.lorvotor.controls;

public class BoxDeleteFileRequest extends BoxRequestBase
{
	public BoxDeleteFileRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super("Box_DeleteFile", token, success, error);
	}

	private String _fileId;
	public String setFileId(String value)
	{
		_fileId = value;
		return value;
	}
	public String getFileId()
	{
		return _fileId;
	}

	@Override
	public String resolveAction()
	{
		return "files/" + getFileId();
	}

	@Override
	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.DELETE;
	}
}
