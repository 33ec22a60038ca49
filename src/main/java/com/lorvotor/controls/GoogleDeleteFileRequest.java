/*
 * Deletes a file by sending DELETE to the Drive files endpoint, with the stored file id appended
 * to the path.
 */
package com.lorvotor.controls;

public class GoogleDeleteFileRequest extends GoogleRequestBase {
    public GoogleDeleteFileRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error) {
        super("GoogleDeleteFile", token, success, error);
    }
    private String _fileId;
    public String setFileId(String value) {
        return this._fileId = value;
    }
    public String getFileId() {
        return this._fileId;
    }
    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.DELETE;
    }
    /**
     * For example, file id abc gives the path drive/v3/files/abc.
     */
    public String resolveAction() {
        return "drive/v3/files/" + getFileId();
    }
    public void error(CloudError message) {
        super.error(message);
    }
}
