/*
 * Opens a resumable upload session for a new file. It POSTs JSON metadata with the title and one
 * parent folder id, then reports the response header dictionary, not a body, as its success
 * result.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class GoogleCreateUploadSessionRequest extends GoogleRequestBase {
    public GoogleCreateUploadSessionRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error) {
        super("GoogleCreateUploadSession", token, success, error);
    }
    private String _title;
    public String setTitle(String value) {
        return this._title = value;
    }
    public String getTitle() {
        return this._title;
    }
    private String _parentFolderId;
    public String setParentFolderId(String value) {
        return this._parentFolderId = value;
    }
    public String getParentFolderId() {
        return this._parentFolderId;
    }
    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.POST;
    }
    public SessionContentType resolveContentType() {
        return SessionContentType.JSON;
    }
    /**
     * The title becomes the name field, and the parent id becomes the only element of parents.
     * Both should be set before execution.
     */
    public String resolvePostContent() {
        HashMap<String, Object> input = new HashMap<String, Object>();
        input.put("name", getTitle());
        java.util.ArrayList parents = new java.util.ArrayList();
        parents.add(getParentFolderId());
        input.put("parents", parents);
        return NativeRequestUtility.utility().convertDictionaryToJSONString(input);
    }
    /**
     * Success fires as soon as headers arrive, with the header dictionary as the result, and the
     * method returns true.
     */
    public boolean processHeaders(int statusCode, HashMap responseDictionary) {
        this.success(responseDictionary);
        return true;
    }
    public String resolveAction() {
        return "upload/drive/v3/files?uploadType=resumable";
    }
    public void error(CloudError message) {
        super.error(message);
    }
}
