/*
 * Reads one SharePoint folder with a GET request and turns its subfolders and files into
 * SharePointFolder and SharePointFile objects. The caller sets the relative path, which becomes
 * the base URL by itself, without the "_api" suffix the base class would add. The action's OData
 * select and expand options ask for the nested ListItemAllFields data that processJSONResponse
 * relies on to filter folders and fill in file URLs.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class SharePointReadLibraryFolderRequest extends SharePointRequestBase {
    private String _relativePath;

    public String setRelativePath(String value) {
        _relativePath = value;
        return value;
    }

    public String getRelativePath() {
        return _relativePath;
    }

    public SharePointReadLibraryFolderRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error) {
        super("SharePointReadLibraryFolder", token, success, error);
    }

    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.GET;
    }

    public HashMap resolveAdditionalHeaderFields() {
        HashMap rval = new HashMap();
        rval.put("Accept", "application/json");
        return rval;
    }

    public String resolveBaseURL() {
        return getRelativePath();
    }

    public String resolveAction() {
        return "?$select=Files/Name,Files/ServerRelativeUrl,Files/ListItemAllFields/ServerRedirectedEmbedUrl,Files/ListItemAllFields/EncodedAbsUrl,Folders/Name,Folders/ItemCount,Folders/ServerRelativeUrl,Folders/ListItemAllFields/FileSystemObjectType&$expand=Folders,Files,Folders/ListItemAllFields,Files/ListItemAllFields";
    }

    public Object processJSONResponse(HashMap value) {

        Object listItemAllFields;

        ArrayList foundItems = new ArrayList();
        ArrayList folders = NativeRequestUtility.utility().convertJsonArrayToList(
                BackingStoreObjectBase.resolveValueInDictionary(value, new ArrayList<Object>() {{
                    add("Folders");
                }}));
        // A folder is kept only if its ListItemAllFields entry exists and its FileSystemObjectType
        // reads as the string "1"; a folder whose value is 0, or one without ListItemAllFields, is
        // left out. Kept folders come before all files in the returned list.
        int i, count = folders.size();
        for (i = 0; i < count; i++) {
            HashMap json = (HashMap) folders.get(i);
            listItemAllFields = BackingStoreObjectBase.resolveValueInDictionaryForKey(json, "ListItemAllFields");
            if (listItemAllFields != null) {
                Object fileSystemObjectType = BackingStoreObjectBase.resolveValueInDictionaryForKey(
                        NativeRequestUtility.utility().convertJsonObjectToDictionary(listItemAllFields), "FileSystemObjectType");
                if (fileSystemObjectType != null && NativeRequestUtility.utility().objectToString(fileSystemObjectType).equals("1")) {
                    foundItems.add(new SharePointFolder(json));
                }
            }
        }

        ArrayList files = NativeRequestUtility.utility().convertJsonArrayToList(
                BackingStoreObjectBase.resolveValueInDictionary(value, new ArrayList<Object>() {{
                    add("Files");
                }}));
        count = files.size();
        for (i = 0; i < count; i++) {
            HashMap json = (HashMap) files.get(i);
            listItemAllFields = BackingStoreObjectBase.resolveValueInDictionaryForKey(json, "ListItemAllFields");
            // Files without ListItemAllFields are skipped entirely, since the embed and absolute
            // URLs would have nowhere to come from.
            if (listItemAllFields == null) {
                continue;
            }
            // The two URLs are copied from the nested ListItemAllFields object onto the file's own
            // JSON map, which is changed in place, so they sit at the top level of the map handed
            // to SharePointFile; a missing entry is stored as whatever the lookup returns.
            json.put("ServerRedirectedEmbedUrl",
                    BackingStoreObjectBase.resolveValueInDictionaryForKey(
                            NativeRequestUtility.utility().convertJsonObjectToDictionary(listItemAllFields), "ServerRedirectedEmbedUrl"));
            json.put("EncodedAbsUrl",
                    BackingStoreObjectBase.resolveValueInDictionaryForKey(
                            NativeRequestUtility.utility().convertJsonObjectToDictionary(listItemAllFields), "EncodedAbsUrl"));

            foundItems.add(new SharePointFile(json));
        }

        return foundItems;
    }

    public void error(CloudError message) {
        super.error(message);
    }
}
