/*
 * Opens a resumable upload session for an existing file by sending PATCH to the upload endpoint
 * with that file's id, and reports the response headers as the result.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class GoogleCreateOverwriteSessionRequest extends GoogleRequestBase {
    public GoogleCreateOverwriteSessionRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error) {
        super("GoogleCreateOverwriteSessionRequest", token, success, error);
    }
    private String _fileId;
    public String setFileId(String value) {
        return this._fileId = value;
    }
    public String getFileId() {
        return this._fileId;
    }
    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.PATCH;
    }
    /**
     * Success is reported from the headers alone, passing the header dictionary on as the result,
     * and the method then returns true.
     */
    public boolean processHeaders(int statusCode, HashMap responseDictionary) {
        success(responseDictionary);
        return true;
    }
    public String resolveAction() {
        return "upload/drive/v3/files/" + getFileId() + "?uploadType=resumable";
    }
    public void error(CloudError message) {
        super.error(message);
    }
}
