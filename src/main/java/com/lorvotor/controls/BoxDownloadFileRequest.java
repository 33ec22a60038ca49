/*
 * Downloads a Box file's content with a GET to files/{path}/content, run as a background download
 * task. The progress and file-downloaded callbacks are handed to the base constructor.
 */
package com.lorvotor.controls;

public class BoxDownloadFileRequest extends BoxRequestBase
{
	public BoxDownloadFileRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error, SessionRequestProgressUpdateBlock progress, SessionRequestFileDownloadedBlock downloaded)
	{
		super("Box_DownloadFile", token, success, error, progress, downloaded);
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

	@Override
	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}

	@Override
	public SessionTaskType resolveTaskType()
	{
		return SessionTaskType.DOWNLOAD;
	}

	@Override
	public SessionType resolveSessionType()
	{
		return SessionType.BACKGROUND;
	}

	@Override
	public String resolveAction()
	{
		return "files/" + getPath() + "/content";
	}

	/**
	 * Only calls the base implementation, so errors are handled exactly as in BoxRequestBase.
	 */
	@Override
	public void error(CloudError message)
	{
		super.error(message);
	}
}
