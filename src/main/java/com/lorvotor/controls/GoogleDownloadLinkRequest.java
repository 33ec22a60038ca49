/*
 * Builds the address for downloading a file, or an exported copy, using the same action and
 * parameters as the download request. It hands that address to the success callback instead of
 * running the request.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class GoogleDownloadLinkRequest extends GoogleRequestBase {
    public GoogleDownloadLinkRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error) {
        super("Google_DownloadFile", token, success, error);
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
    /**
     * Works on a copy of the inherited parameters and adds mimeType when exporting, or alt=media
     * otherwise.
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
    /**
     * The HTTP request is never started. Success receives the resolved URL string as its result,
     * called directly from within execute.
     */
    public void execute() {
        this.success(this.resolveURL());
    }
}
