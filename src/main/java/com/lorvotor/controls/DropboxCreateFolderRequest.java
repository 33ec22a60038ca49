/*
 * Builds a Dropbox create-folder call. It POSTs the JSON body {"path": ...} to
 * files/create_folder, on the base URL that DropboxRequestBase resolves, and wraps the JSON
 * response in a DropboxFile. Set the path with setPath before the request body is built.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class DropboxCreateFolderRequest extends DropboxRequestBase {
    private String _path;
    public String setPath(String value) {
        return this._path = value;
    }

    public String getPath() {
        return this._path;
    }

    public DropboxCreateFolderRequest(TokenState tokenState, RequestSuccessBlock success, RequestErrorBlock error) {
        super("DropBox_CreateFolder", tokenState, success, error);
    }

    @Override
    public String resolveAction() {
        return "files/create_folder";
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.POST;
    }

    @Override
    public String resolvePostContent() {
        HashMap jsonDict = new HashMap();
        jsonDict.put("path", this.getPath());

        return NativeRequestUtility.utility().convertDictionaryToJSONString(jsonDict);
    }

    @Override
    public Object processJSONResponse(HashMap json) {
        return new DropboxFile(json);
    }

    /**
     * Forwards the error unchanged, unlike the delete request, which rewrites conflicts.
     */
    @Override
    public void error(CloudError error) {
        super.error(error);
    }
}
