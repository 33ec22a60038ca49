/*
 * Builds a Dropbox temporary-link call. It POSTs {"path": ...} to files/get_temporary_link, parses
 * the response as JSON, and returns the value under "link" as the result.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class DropboxDownloadLinkRequest extends DropboxRequestBase {
    private String _path;
    public String setPath(String value) {
        return this._path = value;
    }

    public String getPath() {
        return this._path;
    }

    public DropboxDownloadLinkRequest(TokenState tokenState, RequestSuccessBlock success, RequestErrorBlock error) {
        super("DropBox_DownloadLink", tokenState, success, error);
    }

    @Override
    public String resolveAction() {
        return "files/get_temporary_link";
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.POST;
    }

    @Override
    public String resolvePostContent() {
        HashMap jsonDict = new HashMap();
        // A null path is sent as "", so the body always carries a string path.
        jsonDict.put("path", this.getPath() == null ? "" : this.getPath());

        return NativeRequestUtility.utility().convertDictionaryToJSONString(jsonDict);
    }

    @Override
    public SessionResponseType resolveResponseType() {
        return SessionResponseType.JSON;
    }

    @Override
    public Object processJSONResponse(HashMap json) {
        // Returns null if the response has no "link" key.
        return json.get("link");
    }
}
