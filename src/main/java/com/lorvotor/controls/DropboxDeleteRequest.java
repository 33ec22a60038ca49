/*
 * Builds a Dropbox delete call. It POSTs {"path": ...} to files/delete and wraps the response in a
 * DropboxFile. A 409 error is rewritten to 404 before reaching the caller's error handling.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class DropboxDeleteRequest extends DropboxRequestBase {
    private String _path;
    public String setPath(String value) {
        return this._path = value;
    }

    public String getPath() {
        return this._path;
    }

    public DropboxDeleteRequest(TokenState tokenState, RequestSuccessBlock success, RequestErrorBlock error) {
        super("DropBox_Delete", tokenState, success, error);
    }

    @Override
    public String resolveAction() {
        return "files/delete";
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
     * Changes the CloudError object itself before passing it on, so anything holding it sees 404
     * where the service answered 409.
     */
    @Override
    public void error(CloudError error) {

        if (error.getErrorCode() == 409) {
            // Report a conflict as a file not found error.
            error.setErrorCode(404);
        }

        super.error(error);
    }
}
