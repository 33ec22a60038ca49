/*
 * Builds a GET request for a single folder at folders/<id> under the API base URL inherited from
 * BoxRequestBase, and wraps the whole returned JSON dictionary in a BoxFile. The folder ID is read
 * each time resolveAction runs, so it has to be set first.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/**
 Request to return information about a specific folder.
 */
public class BoxGetFolderInfoRequest extends BoxRequestBase {
    public BoxGetFolderInfoRequest(final TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error) {
        super("Box_GetFolderInfo", token, success, error);
    }

    private String _folderId;

    public String setFolderId(String value) {
        _folderId = value;
        return _folderId;
    }

    public String getFolderId() {
        return _folderId;
    }

    public String resolveAction() {
        return "folders/" + getFolderId();
    }

    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.GET;
    }

    /**
     * The reply describes one item, so the dictionary is wrapped directly rather than read from an
     * entries array as the listing requests do.
     */
    public Object processJSONResponse(final HashMap response) {
        return new BoxFile(response);
    }
}
