/*
 * Fetches one file's details with a GET to files/<fileId> and returns the response dictionary
 * wrapped in a BoxFile. It differs from BoxGetFolderInfoRequest only in the path segment and in
 * the identifier it stores.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class BoxGetMetadataRequest extends BoxRequestBase {
    public BoxGetMetadataRequest(TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error) {
        super("Box_GetMetadata", token, success, error);
    }

    private String _fileId;

    public String setFileId(String value) {
        _fileId = value;
        return _fileId;
    }

    public String getFileId() {
        return _fileId;
    }

    public String resolveAction() {
        return "files/" + this.getFileId();
    }

    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.GET;
    }

    public Object processJSONResponse(final HashMap response) {
        return new BoxFile(response);
    }
}
