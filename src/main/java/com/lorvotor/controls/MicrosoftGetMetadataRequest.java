/*
 * Describes a GET for one file by id, at /files/ followed by the id. The JSON reply becomes a
 * single MicrosoftFile, which MicrosoftFileManager.getMetadata passes on as a CloudFile.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class MicrosoftGetMetadataRequest extends MicrosoftRequestBase
{
	public MicrosoftGetMetadataRequest(TokenState tokenState, RequestSuccessBlock success, RequestErrorBlock error) 
	{
		super("Microsoft_GetMetadata", tokenState, success, error);
		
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

	public String resolveAction()
	{
		return "/files/" + this.getFileId();
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}

	@SuppressWarnings("unchecked")
	public Object processJSONResponse(HashMap response)
	{
		return new MicrosoftFile(response);
	}
}
