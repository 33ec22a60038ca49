/*
 * Describes a background GET download task named OneDriveDownloadFile, passing the progress and
 * file-downloaded callbacks to the base class with the usual success and error blocks.
 */
package com.lorvotor.controls;

public class MicrosoftDownloadFileRequest extends MicrosoftRequestBase
{

    public MicrosoftDownloadFileRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error, SessionRequestProgressUpdateBlock progress, SessionRequestFileDownloadedBlock fileDownloaded)
    {
        super("OneDriveDownloadFile", token, success, error, progress, fileDownloaded);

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

    @Override public SessionType resolveSessionType() { return SessionType.BACKGROUND; }
    
    /**
     * The value set by setPath goes between drive/items/ and /content, so "ABC" gives
     * drive/items/ABC/content; an unset path puts the text null there.
     */
    @Override
    public String resolveAction()
    {
        return "drive/items/" + this.getPath() + "/content";
    }

	@Override
	public SessionTaskType resolveTaskType()
	{
		return SessionTaskType.DOWNLOAD;
	}
}
