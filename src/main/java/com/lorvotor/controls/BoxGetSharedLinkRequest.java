/*
 * Sends a PUT to files/<path> whose JSON body is a shared_link key holding an empty object, and
 * leaves handling of the reply to the inherited processJSONResponse. The path value is put
 * straight into the URL as the file identifier.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class BoxGetSharedLinkRequest extends BoxRequestBase {
    public BoxGetSharedLinkRequest(TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error) {
        super("Box_GetSharedLink", token, success, error);
    }

    private String _path;

    public String setPath(String value) {
        _path = value;
        return _path;
    }

    public String getPath() {
        return _path;
    }

    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.PUT;
    }

    public String resolveAction() {
        return "files/" + getPath();
    }

    public String resolvePostContent() {
        // The inner map stays empty, so no link options are sent; only the presence of the
        // shared_link key is in the body.
        HashMap content = new HashMap();
        HashMap sharedUrlParams = new HashMap();
        content.put("shared_link", sharedUrlParams);
        return NativeRequestUtility.utility().convertDictionaryToJSONString(content);
    }

    /**
     * Delegates unchanged to the inherited implementation, so the result type is whatever that
     * base code produces.
     */
    public Object processJSONResponse(final HashMap response) {
        return super.processJSONResponse(response);
    }
}
