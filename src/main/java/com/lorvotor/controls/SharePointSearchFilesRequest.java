/*
 * Runs a SharePoint search by POSTing a JSON query to the postquery action under the site taken
 * from the token's endpoint. The caller must set a SearchQuery before the body is built, because
 * resolvePostContent reads its text, file extensions, author and date bounds and turns them into
 * query text and refinement filters. processJSONResponse then reads the result table rows and
 * converts each into a SharePointFile carrying name, author and extension.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class SharePointSearchFilesRequest extends SharePointRequestBase {
    public SharePointSearchFilesRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error) {
        super("SharePointSearchFiles", token, success, error);
        this.setSitePath(token.getToken().getEndPoint());
    }

    private String _query;

    public String setQuery(String value) {
        _query = value;
        return value;
    }

    public String getQuery() {
        return _query;
    }

    private SearchQuery _searchQuery;

    public SearchQuery setSearchQuery(SearchQuery value) {
        _searchQuery = value;
        return value;
    }

    public SearchQuery getSearchQuery() {
        return _searchQuery;
    }

    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.POST;
    }

    public HashMap resolveAdditionalHeaderFields() {
        HashMap rval = new HashMap();
        rval.put("Accept", "application/json");
        return rval;
    }

    /**
     * The body wraps everything in a "request" object, caps results at 100 rows and always asks
     * for the Title, Author and FileExtension properties that processJSONResponse reads back;
     * query text is sent only when it is non-empty.
     */
    public String resolvePostContent() {
        HashMap postDict = new HashMap();
        HashMap request = new HashMap();
        postDict.put("request", request);
        request.put("RowLimit", 100);

        if (getSearchQuery().getText() != null && getSearchQuery().getText().length() > 0) {
            request.put("Querytext", getSearchQuery().getText());
        }

        ArrayList selectedProperties = new ArrayList();
        selectedProperties.add("Title");
        selectedProperties.add("Author");
        selectedProperties.add("FileExtension");
        request.put("SelectProperties", selectedProperties);

        ArrayList refinementFilters = new ArrayList();
        // Each extension is quoted and comma-joined; a single pdf gives
        // fileExtension:equals("pdf"), while pdf and docx give fileExtension:or("pdf","docx").
        if (getSearchQuery().getFileExtensions() != null && getSearchQuery().getFileExtensions().size() > 0) {
            String output = "";
            for (int i = 0; i < getSearchQuery().getFileExtensions().size(); i++) {
                Object extension = getSearchQuery().getFileExtensions().get(i);
                if (i > 0) {
                    output += ",";
                }
                output += "\"" + NativeRequestUtility.utility().objectToString(extension) + "\"";
            }
            if (getSearchQuery().getFileExtensions().size() == 1) {
                refinementFilters.add("fileExtension:equals(" + output + ")");
            } else {
                refinementFilters.add("fileExtension:or(" + output + ")");
            }
        }
        if (getSearchQuery().getAuthor() != null && getSearchQuery().getAuthor().length() > 0) {

            // The author filter matches the given name placed inside quotes.
            refinementFilters.add("Author:(\"" + getSearchQuery().getAuthor() + "\")");
        }
        // Both date bounds together produce one closed range; with only one bound the open side
        // becomes min or max, so a since-only query yields LastModifiedTime:range(<since>, max),
        // with dates formatted as RFC 3339 UTC.
        if (!NativeDateUtility.dateIsNull(getSearchQuery().getModifiedSince()) && !NativeDateUtility.dateIsNull(getSearchQuery().getModifiedBefore())) {
            refinementFilters.add("LastModifiedTime:range("
                    + DateUtility.formatDateToRFC3339UTC(getSearchQuery().getModifiedSince()) + ", "
                    + DateUtility.formatDateToRFC3339UTC(getSearchQuery().getModifiedBefore()) + ")");
        } else {
            if (!NativeDateUtility.dateIsNull(getSearchQuery().getModifiedBefore())) {
                refinementFilters.add("LastModifiedTime:range(min, "
                        + DateUtility.formatDateToRFC3339UTC(getSearchQuery().getModifiedBefore()) + ")");
            }
            if (!NativeDateUtility.dateIsNull(getSearchQuery().getModifiedSince())) {
                refinementFilters.add("LastModifiedTime:range("
                        + DateUtility.formatDateToRFC3339UTC(getSearchQuery().getModifiedSince()) + ", max)");
            }
        }
        // RefinementFilters is left out when no extension, author or date condition applied,
        // leaving a plain text search.
        if (refinementFilters.size() > 0) {
            request.put("RefinementFilters", refinementFilters);
        }
        return NativeRequestUtility.utility().convertDictionaryToJSONString(postDict);
    }

    public String resolveAction() {
        return "/search/postquery";
    }

    public Object processJSONResponse(HashMap value) {
        ArrayList foundFiles = new ArrayList();
        ArrayList rows = NativeRequestUtility.utility().convertJsonArrayToList(
                BackingStoreObjectBase.resolveValueInDictionary(value, new ArrayList<Object>() {{
                    add("PrimaryQueryResult");
                    add("RelevantResults");
                    add("Table");
                    add("Rows");
                }}));

        // Each row holds a Cells array of Key/Value pairs; Title is stored under Name, Author and
        // FileExtension under their own keys, and all other keys are ignored. Every row yields a
        // SharePointFile, even one with none of these cells.
        int i, j, count = rows.size(), countCells;
        for (i = 0; i < count; i++) {
            HashMap json = new HashMap();
            HashMap row = (HashMap) rows.get(i);
            ArrayList cells = NativeRequestUtility.utility().convertJsonArrayToList(row.get("Cells"));
            countCells = cells.size();
            for (j = 0; j < countCells; j++) {
                String key = (String) BackingStoreObjectBase.resolveValueInDictionaryForKey((HashMap) cells.get(j), "Key");
                if (key.equals("Author")) {
                    json.put("Author",
                            (String) BackingStoreObjectBase.resolveValueInDictionaryForKey((HashMap) cells.get(j), "Value"));
                } else if (key.equals("Title")) {
                    json.put("Name", (String) BackingStoreObjectBase.resolveValueInDictionaryForKey((HashMap) cells.get(j), "Value"));
                } else if (key.equals("FileExtension")) {
                    json.put("FileExtension", (String) BackingStoreObjectBase.resolveValueInDictionaryForKey((HashMap) cells.get(j), "Value"));
                }
            }
            foundFiles.add(new SharePointFile(json));
        }
        return foundFiles;
    }

    public void error(CloudError message) {
        super.error(message);
    }
}
