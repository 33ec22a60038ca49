/*
 * Creates a folder by POSTing a name, one parent id and the Drive folder MIME type to the files
 * endpoint, then wraps the JSON reply in a GoogleFile.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class GoogleCreateFolderRequest extends GoogleRequestBase {
    private String _newFolderName;
    private String _parentFolderId;
    public GoogleCreateFolderRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error) {
        super("GoogleCreateFolder", token, success, error);
    }
    public String setNewFolderName(String value) {
        return this._newFolderName = value;
    }
    public String getNewFolderName() {
        return this._newFolderName;
    }
    public String setParentFolderId(String value) {
        return this._parentFolderId = value;
    }
    public String getParentFolderId() {
        return this._parentFolderId;
    }
    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.POST;
    }
    public String resolveAction() {
        return "drive/v3/files";
    }
    /**
     * Set the name and the parent id before the request runs. The parents entry is always a
     * one-element list that holds the parent id.
     */
    public String resolvePostContent() {
        HashMap<String, Object> input = new HashMap<String, Object>();
        input.put("name", getNewFolderName());
        java.util.ArrayList parents = new java.util.ArrayList();
        parents.add(getParentFolderId());
        input.put("parents", parents);
        input.put("mimeType", "application/vnd.google-apps.folder");
        return NativeRequestUtility.utility().convertDictionaryToJSONString(input);
    }
    /**
     * The response map goes straight to the GoogleFile constructor, which also rewrites the entry
     * if it is the user's own root folder.
     */
    public Object processJSONResponse(HashMap response) {
        return new GoogleFile(response);
    }
    public void error(CloudError message) {
        super.error(message);
    }
}
