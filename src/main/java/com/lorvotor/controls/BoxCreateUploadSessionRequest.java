/*
 * Builds the POST that opens a chunked upload session on Box's upload host, for a file in a folder
 * or, when a file id is set, against that existing file. The raw JSON response map is returned
 * unchanged for the caller to read.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class BoxCreateUploadSessionRequest extends BoxRequestBase
{
	public BoxCreateUploadSessionRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super("Box_CreateUploadSession", token, success, error);
	}

	private String _fileName;
	public String setFileName(String value)
	{
		_fileName = value;
		return value;
	}
	public String getFileName()
	{
		return _fileName;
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

	private long _fileSize;
	public long setFileSize(long value)
	{
		_fileSize = value;
		return value;
	}
	public long getFileSize()
	{
		return _fileSize;
	}

	@Override
	public String resolveBaseURL()
	{
		return "https://upload.box.com/api/2.0/";
	}

	@Override
	public String resolveAction()
	{
		// A null file id selects the plain files/upload_sessions action. Otherwise the id goes
		// into the path, for example files/123/upload_sessions.
		return getFileId() != null ? "files/" + getFileId() + "/upload_sessions" : "files/upload_sessions";
	}

	@Override
	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.POST;
	}

	@Override
	public SessionContentType resolveContentType()
	{
		return SessionContentType.JSON;
	}

	@Override
	public String resolvePostContent()
	{
		HashMap content = new HashMap();
		if (getFolderId() != null)
		{
			content.put("folder_id", getFolderId());
		}

		if (getFileName() != null)
		{
			content.put("file_name", getFileName());
		}

		// Folder id and file name are sent only when set, but file_size is always sent, as 0 if it
		// was never set.
		content.put("file_size", getFileSize());

		return NativeRequestUtility.utility().convertDictionaryToJSONString(content);
	}

	@Override
	public Object processJSONResponse(HashMap response)
	{
		return response;
	}
}
