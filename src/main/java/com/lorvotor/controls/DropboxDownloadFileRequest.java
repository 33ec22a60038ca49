/*
 * Builds a Dropbox file download. The request goes to the content host at files/download, with the
 * path sent as JSON in the Dropbox-API-Arg header and an empty body. It runs as a background
 * download task, and the progress and file-downloaded callbacks are passed through to
 * DropboxRequestBase.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class DropboxDownloadFileRequest extends DropboxRequestBase {
    private String _path;
    public String setPath(String value) {
        return this._path = value;
    }

    public String getPath() {
        return this._path;
    }

    public DropboxDownloadFileRequest(
            TokenState tokenState,
            RequestSuccessBlock success,
            RequestErrorBlock error,
            SessionRequestProgressUpdateBlock progressUpdate,
            SessionRequestFileDownloadedBlock fileDownloaded) {
        // Uses the base constructor that also takes the progress and file-downloaded callbacks.
        super("DropBox_DownloadFile", tokenState, success, error, progressUpdate, fileDownloaded);
    }

    @Override
    public String resolveBaseURL() {
        return CONTENT_URL;
    }

    @Override
    public String resolveAction() {
        return "files/download";
    }

    @Override
    public HashMap resolveAdditionalHeaderFields() {
        HashMap headers = new HashMap();

        HashMap jsonDict = new HashMap();
        // For path "/a.txt" the header value is {"path":"/a.txt"}.
        jsonDict.put("path", this.getPath());
        String jsonString = NativeRequestUtility.utility().convertDictionaryToJSONString(jsonDict);
        headers.put("Dropbox-API-Arg", jsonString);

        return headers;
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.POST;
    }

    @Override
    public SessionType resolveSessionType() {
        return SessionType.BACKGROUND;
    }

    @Override
    public SessionTaskType resolveTaskType() {
        return SessionTaskType.DOWNLOAD;
    }

    @Override
    public SessionContentType resolveContentType() {
        // No content type, because the request sends no body.
        return SessionContentType.NONE;
    }
}
