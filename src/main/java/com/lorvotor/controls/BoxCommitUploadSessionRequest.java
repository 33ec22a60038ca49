/*
 * Builds the POST that completes a chunked Box upload session on the upload host, with the session
 * id in the action path. The list of uploaded parts becomes the JSON body, a SHA-1 digest of the
 * whole local file is sent in a Digest header, and the first returned entry is wrapped as a
 * BoxFile. The session id, local file path and parts list must all be set before the request is
 * resolved.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class BoxCommitUploadSessionRequest extends BoxRequestBase
{
	public BoxCommitUploadSessionRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super("Box_CommitUploadSession", token, success, error);
	}

	private String _sessionId;
	public String setSessionId(String value)
	{
		_sessionId = value;
		return value;
	}
	public String getSessionId()
	{
		return _sessionId;
	}

	private String _localFilePath;
	public String setLocalFilePath(String value)
	{
		_localFilePath = value;
		return value;
	}
	public String getLocalFilePath()
	{
		return _localFilePath;
	}

	private java.util.ArrayList _uploadedParts;
	public java.util.ArrayList setUploadedParts(java.util.ArrayList value)
	{
		_uploadedParts = value;
		return value;
	}
	public java.util.ArrayList getUploadedParts()
	{
		return _uploadedParts;
	}

	@Override
	public String resolveBaseURL()
	{
		return "https://upload.box.com/api/2.0/";
	}

	@Override
	public String resolveAction()
	{
		return "files/upload_sessions/" + getSessionId() + "/commit";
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
	public HashMap resolveAdditionalHeaderFields()
	{
		HashMap headers = new HashMap();

		// The whole file is read into one byte array to hash it, so memory use grows with file
		// size. The digest is Base64-encoded and prefixed with "sha=".
		long fileSize = NativeRequestUtility.utility().getFileSize(getLocalFilePath());
		byte[] data = NativeRequestUtility.utility().readFile(getLocalFilePath(), 0L, fileSize);
		byte[] hashData = NativeRequestUtility.utility().hashSHA1(data);
		String hashString = NativeRequestUtility.utility().toBase64String(hashData);

		headers.put("Digest", "sha=" + hashString);

		return headers;
	}

	@Override
	public String resolvePostContent()
	{
		java.util.ArrayList uploadedParts = new java.util.ArrayList();
		for (int i = 0; i < getUploadedParts().size(); i++)
		{
			// Each element must be an UploadedPart; any other type fails this cast.
			HashMap uploadedPart = ((UploadedPart)getUploadedParts().get(i)).getJSON();
			uploadedParts.add(uploadedPart);
		}

		HashMap content = new HashMap();
		content.put("parts", uploadedParts);

		return NativeRequestUtility.utility().convertDictionaryToJSONString(content);
	}

	@Override
	public Object processJSONResponse(HashMap response)
	{
		// Looks up the "entries" key of the response through a one-element key path and converts
		// that JSON array to a list.
		java.util.ArrayList entries = NativeRequestUtility.utility().convertJsonArrayToList(BackingStoreObjectBase.resolveValueInDictionary(response, new Object() {
			public java.util.ArrayList invoke() {
				java.util.ArrayList result = new java.util.ArrayList();
				result.add("entries");
				return result;
			}
		}.invoke()));

		// Only the first entry is used; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		return new BoxFile((HashMap)entries.get(0));
	}
}
