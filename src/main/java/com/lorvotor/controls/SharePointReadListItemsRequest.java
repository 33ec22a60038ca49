/*
 * Fetches the items of one SharePoint list with a GET on the caller-set list URL plus an "/items"
 * action, and wraps each returned entry as a SharePointItem. Before wrapping, processJSONResponse
 * adds an OpenUrl pointing at the item's display form and flattens the expanded ContentType object
 * to its name.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class SharePointReadListItemsRequest extends SharePointRequestBase {
    private String _listUrl;

    public String setListUrl(String value) {
        _listUrl = value;
        return value;
    }

    public String getListUrl() {
        return _listUrl;
    }

    public SharePointReadListItemsRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error) {
        super("SharePointReadListItemsRequest", token, success, error);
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
        return getListUrl();
    }

    public String resolveAction() {
        return "/items?$select=Title,DisplayName,ContentType/Name,Id,ParentList/RootFolder/ServerRelativeUrl&$expand=ContentType,ParentList/RootFolder";
    }

    public Object processJSONResponse(HashMap value) {
        ArrayList foundItems = new ArrayList();
        ArrayList entries = NativeRequestUtility.utility().convertJsonArrayToList(
                BackingStoreObjectBase.resolveValueInDictionary(value, new ArrayList<Object>() {{
                    add("value");
                }}));
        int i, count = entries.size();
        for (i = 0; i < count; i++) {
            HashMap json = (HashMap) entries.get(i);
            // OpenUrl joins the part findInString takes from the list URL with the "_api" marker,
            // the parent list's root-folder server-relative URL, and "/DispForm.aspx?ID=" plus the
            // item Id; an item with Id 7 gets an OpenUrl ending in "/DispForm.aspx?ID=7".
            String baseUrl = NativeRequestUtility.utility().findInString(getListUrl(), "", "_api");
            String url = NativeRequestUtility.utility().objectToString(BackingStoreObjectBase.resolveValueInDictionary(json, new ArrayList<Object>() {{
                add("ParentList");
                add("RootFolder");
                add("ServerRelativeUrl");
            }}));
            Object id = BackingStoreObjectBase.resolveValueInDictionaryForKey(json, "Id");
            json.put("OpenUrl", baseUrl + url + "/DispForm.aspx?ID=" + NativeRequestUtility.utility().objectToString(id));

            // The nested ContentType object in the entry is replaced by its Name value, or by
            // whatever the lookup returns when that path is missing.
            Object contentType = BackingStoreObjectBase.resolveValueInDictionary(json, new ArrayList<Object>() {{
                add("ContentType");
                add("Name");
            }});
            json.put("ContentType", contentType);
            foundItems.add(new SharePointItem(json));
        }
        return foundItems;
    }

    public void error(CloudError message) {
        super.error(message);
    }

}
