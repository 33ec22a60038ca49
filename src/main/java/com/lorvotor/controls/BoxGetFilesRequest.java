package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the items of one folder, one page per request, using marker-based paging.
 */
public class BoxGetFilesRequest extends BoxRequestBase {
    public BoxGetFilesRequest(TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error) {
        super("Box_GetFiles", token, success, error);
    }

    /**
     Optional: We support GET on folders addressable by folder ID & default root folder.
     - For a folder ID, pass in the value of the folder ID.
     - For the default root folder, pass in a null or empty value.
     */
    private String _path;

    public String setPath(String value) {
        _path = value;
        return _path;
    }

    public String getPath() {
        return _path;
    }

    private int _limit;

    public int setLimit(int value) {
        _limit = value;
        return _limit;
    }

    /**
     Optional: Limits the number of items returned in each page. Only sent when greater than zero.
     */
    public int getLimit() {
        return _limit;
    }

    private String _marker;

    public String setMarker(String value) {
        _marker = value;
        return _marker;
    }

    /**
     Optional: Paginates through the list of items, using the response marker returned by a previous
     call. If no value is provided, the first page of items is requested.
     */
    public String getMarker() {
        return _marker;
    }

    // read-only
    private String _responseMarker;

    private String setResponseMarker(String value) {
        _responseMarker = value;
        return _responseMarker;
    }

    public String getResponseMarker() {
        return _responseMarker;
    }

    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.GET;
    }

    /**
     Resolve the Box URL to retrieve files in a folder
     */
    public String resolveAction() {
        // A null path and an empty path both map to folder ID 0, the default root folder.
        if (getPath() == null || getPath().length() == 0) {
            // default root folder
            return "folders/0/items";
        }
        else {
            return "folders/" + getPath() + "/items";
        }
    }

    public HashMap resolveParams() {
        HashMap p = new HashMap();
        p.put("fields", getFields());

        // Marker paging is always requested, so the response carries next_marker for the following
        // page.
        p.put("usemarker", "true");

        // A zero or negative limit is left out, and the page size is then left to the service.
        if (getLimit() > 0) {
            p.put("limit", getLimit());
        }
        // Only a null marker is omitted; an empty marker is still sent.
        if (getMarker() != null) {
            p.put("marker", getMarker());
        }
        return p;
    }

    public Object processJSONResponse(final HashMap response) {
        ArrayList<BoxFile> files = new ArrayList<BoxFile>();

        ArrayList<String> keys = new ArrayList<String>();
        keys.add("entries");
        // Each entry must be a JSON object; it becomes a BoxFile, in response order.
        ArrayList entries = NativeRequestUtility.utility().convertJsonArrayToList(BackingStoreObjectBase.resolveValueInDictionary(response, keys));
        int count = entries.size();
        for (int i = 0; i < count; i++) {
            HashMap fileJson = (HashMap)entries.get(i);
            files.add(new BoxFile(fileJson));
        }

        // Kept for the caller to pass to setMarker on the next request to fetch the following
        // page.
        this.setResponseMarker((String)BackingStoreObjectBase.resolveValueInDictionaryForKey(response, "next_marker"));
        return files;
    }
}
