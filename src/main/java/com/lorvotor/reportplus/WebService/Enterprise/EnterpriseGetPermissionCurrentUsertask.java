/*
 * Asks the repository for the current user's permissions on one item with
 * api/Repository/GetPermission. It sends the item as "id" plus currentUser=true and turns the JSON
 * reply into a PermissionSet through the inherited parsePermissionsFromJson.
 */
package com.lorvotor.reportplus.WebService.Enterprise;

import com.lorvotor.reportplus.WebService.Objects.PermissionSet;
import com.lorvotor.reportplus.WebService.Unified.CommonGetWebServiceBase;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Task to get the PermissionSet for the current user in specified path.
 */
public class EnterpriseGetPermissionCurrentUsertask extends CommonGetWebServiceBase<PermissionSet> {

    private String _path;
    /**
     * The constructor argument named id is stored as the item path and sent unchanged as the "id"
     * parameter.
     */
    public EnterpriseGetPermissionCurrentUsertask(String id, WebServiceResultDelegate<PermissionSet> delegate) {
        super(delegate);

        _path = id;
    }

    @Override
    public String task() {
        return "api/Repository/GetPermission";
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.JSON;
    }

    @Override
    public PermissionSet responseCompleted(JSONObject jsonResponse) throws Exception {
        return parsePermissionsFromJson(jsonResponse);
    }

    @Override
    public void addParams(LinkedList<NameValuePair> callParams) {
        callParams.add(new BasicNameValuePair("id", _path));
        // The flag is sent as the literal text "true", since every query parameter value is a
        // string.
        callParams.add(new BasicNameValuePair("currentUser", "true"));
    }
}
