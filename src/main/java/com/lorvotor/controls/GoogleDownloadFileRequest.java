/*
 * Downloads a file's bytes, or an exported copy, as a background download task. When the size is
 * unknown (-1, the constructor default), execute first runs a metadata request to learn it. The
 * download then starts whether or not that lookup succeeds. A known size replaces the total
 * reported in progress updates, and cancel stops both the metadata request and the download.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class GoogleDownloadFileRequest extends GoogleRequestBase {
    public GoogleDownloadFileRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error, SessionRequestProgressUpdateBlock progress, SessionRequestFileDownloadedBlock downloaded) {
        super("Google_DownloadFile", token, success, error, progress, downloaded);
        // -1 marks the size as unknown, which makes execute look it up before downloading.
        this.setFileSize(-1L);
    }
    private String _path;
    public String setPath(String value) {
        return this._path = value;
    }
    public String getPath() {
        return this._path;
    }
    private boolean _export;
    public boolean setExport(boolean value) {
        return this._export = value;
    }
    public boolean getExport() {
        return this._export;
    }
    private String _exportMimeType;
    public String setExportMimeType(String value) {
        return this._exportMimeType = value;
    }
    public String getExportMimeType() {
        return this._exportMimeType;
    }
    /**
     * The path is used as the file id. For example, path abc with export on gives
     * drive/v3/files/abc/export.
     */
    public String resolveAction() {
        String action = "drive/v3/files/" + getPath();
        if (getExport()) {
            action += "/export";
        }
        return action;
    }
    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.GET;
    }
    public SessionTaskType resolveTaskType() {
        return SessionTaskType.DOWNLOAD;
    }
    public SessionType resolveSessionType() {
        return SessionType.BACKGROUND;
    }
    /**
     * Copies the inherited parameters, then adds mimeType for exports, or alt=media otherwise,
     * which asks for the file content instead of its metadata.
     */
    public HashMap resolveParams() {
        HashMap p = new HashMap(super.resolveParams());
        if (getExport()) {
            p.put("mimeType", getExportMimeType());
        }
        else {
            p.put("alt", "media");
        }
        return p;
    }
    public void execute() {
        if (getFileSize() != -1) {
            super.execute();
        }
        else {
            // size unknown: fetch metadata first, then download
            this._getMetdataRequest = new GoogleGetMetadataRequest(getTokenState(), new RequestSuccessBlock() {
                public void invoke(RequestBase request, Object result) {
                    GoogleDownloadFileRequest.this.getSize((GoogleFile)result);
                }
            }, new RequestErrorBlock() {
                // A failed metadata lookup does not fail the download. It only means the download
                // proceeds with the size still unknown.
                public void invoke(RequestBase request, CloudError error) {
                    GoogleDownloadFileRequest.this.startDownload();
                }
            });
            this._getMetdataRequest.setFileId(getPath());
            this._getMetdataRequest.execute();
        }
    }
    /**
     * Kept so that cancel can also stop the metadata lookup. It stays null when the size was
     * already known.
     */
    GoogleGetMetadataRequest _getMetdataRequest;
    /**
     * A null result leaves the size at -1, and the download starts in either case.
     */
    private void getSize(GoogleFile file) {
        if (file != null) {
            this.setFileSize(file.getSize());
        }
        startDownload();
    }
    public void cancel() {
        super.cancel();
        if (_getMetdataRequest != null) {
            _getMetdataRequest.cancel();
        }
    }
    private void startDownload() {
        super.execute();
    }
    private long _fileSize;
    public long setFileSize(long value) {
        return this._fileSize = value;
    }
    public long getFileSize() {
        return this._fileSize;
    }
    /**
     * When the size is known, it is passed as the total. Otherwise the running byte count is
     * passed, so with size 1000 every update reports 1000 as the total.
     */
    public void sessionDownloadUpdate(SessionTask task, long bytesReceived, long totalBytesReceived) {
        super.sessionDownloadUpdate(task, bytesReceived, getFileSize() != -1 ? getFileSize() : totalBytesReceived);
    }
}
