/*
 * Runs a GET search and returns the matches as a list of BoxFile. resolveParams turns the filters
 * set beforehand into query parameters, and each filter is added only when it is set: extensions,
 * an update-date range, ancestor folder IDs and a result limit. The query term itself is always
 * sent, URL-encoded. processJSONResponse reads the entries array of the reply and wraps each
 * element.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class BoxSearchFilesRequest extends BoxRequestBase {
    public BoxSearchFilesRequest(TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error) {
        super("Box_SearchFiles", token, success, error);
    }

    private String _query;

    public String setQuery(String value) {
        _query = value;
        return _query;
    }

    public String getQuery() {
        return _query;
    }

    private String _fileExtensions;

    public String setFileExtensions(String value) {
        _fileExtensions = value;
        return _fileExtensions;
    }

    public String getFileExtensions() {
        return _fileExtensions;
    }

    private Calendar _updatedAtFromDate;

    public Calendar setUpdatedAtFromDate(Calendar value) {
        _updatedAtFromDate = value;
        return _updatedAtFromDate;
    }

    public Calendar getUpdatedAtFromDate() {
        return _updatedAtFromDate;
    }

    private Calendar _updatedAtToDate;

    public Calendar setUpdatedAtToDate(Calendar value) {
        _updatedAtToDate = value;
        return _updatedAtToDate;
    }

    public Calendar getUpdatedAtToDate() {
        return _updatedAtToDate;
    }

    private String _ancestorFolderIds;

    public String setAncestorFolderIds(String value) {
        _ancestorFolderIds = value;
        return _ancestorFolderIds;
    }

    public String getAncestorFolderIds() {
        return _ancestorFolderIds;
    }

    private int _limit;

    public int setLimit(int value) {
        _limit = value;
        return _limit;
    }

    public int getLimit() {
        return _limit;
    }

    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.GET;
    }

    public String resolveAction() {
        return "search";
    }

    public HashMap resolveParams() {
        HashMap p = new HashMap();
        // Only the query is URL-encoded here; the extensions and folder ID lists are passed as
        // they are.
        p.put("query", NativeRequestUtility.utility().urlEncodeString(getQuery())); // search term

        if (getFileExtensions() != null) {
            p.put("file_extensions", getFileExtensions());// a comma-separated list of file extensions to limit the scope of the search
        }

        // "from,to" range of update dates; either end may be omitted.
        String updatedAtRange = "";
        // The from date is written before the comma only when it exists; for example, a from date
        // F alone gives "F," and a to date T alone gives ",T".
        if (NativeDateUtility.dateIsNull(getUpdatedAtFromDate()) == false) {
            updatedAtRange = DateUtility.convertDateToRFC3339(getUpdatedAtFromDate()); 
        }
        updatedAtRange += ",";

        if (NativeDateUtility.dateIsNull(getUpdatedAtToDate()) == false) {
            updatedAtRange += DateUtility.convertDateToRFC3339(getUpdatedAtToDate());
        }
        // With neither date the string is just "," (length 1), so the parameter is left out; any
        // date makes it longer than one character.
        if (updatedAtRange.length() > 1) {
            p.put("updated_at_range", updatedAtRange);
        }

        // optional comma-separated list of folder IDs to limit the search to
        if (getAncestorFolderIds() != null) {
            p.put("ancestor_folder_ids", getAncestorFolderIds());
        }

        // The number of results to return.  
        if (getLimit() > 0) {
            // Converted to a string before it is sent; zero, the field's initial value, or any
            // negative limit leaves the parameter out.
            p.put("limit", NativeRequestUtility.utility().objectToString(getLimit()));
        }
        return p;
    }

    public Object processJSONResponse(final HashMap response) {
        ArrayList<BoxFile> files = new ArrayList<BoxFile>();

        ArrayList<String> keys = new ArrayList<String>();
        keys.add("entries");
        // Looks up the one-key path entries, converts the JSON array to a list, and casts each
        // element to HashMap before it is wrapped.
        ArrayList entries = NativeRequestUtility.utility().convertJsonArrayToList(BackingStoreObjectBase.resolveValueInDictionary(response, keys));
        int count = entries.size();
        for (int i = 0; i < count; i++) {
            HashMap fileJson = (HashMap)entries.get(i);
            files.add(new BoxFile(fileJson));
        }
        // No paging marker is read from this reply, unlike BoxGetFilesRequest.
        return files;
    }
}
