/*
 * Asks the repository which users an item has been shared with and turns each JSON entry into an
 * RPShareResourceUserEntry. The item is identified by the id given to the constructor. addParams
 * appends that id after the base parameters, and responseCompleted builds the user list from the
 * returned array.
 */
package com.lorvotor.reportplus.WebService.Pro;

import com.lorvotor.reportplus.WebService.Objects.PermissionSet;
import com.lorvotor.reportplus.WebService.Objects.RPShareResourceUserEntry;
import com.lorvotor.reportplus.WebService.Unified.CommonGetWebServiceBase;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProGetWhomISharedWithTask extends CommonGetWebServiceBase<ArrayList<RPShareResourceUserEntry>> {
    /**
     * Identifier of the shared item, sent as the id request parameter.
     */
    String _id;
    @Override
    public String task() {
        return "api/repository/GetWhomISharedWith";
    }

    public ProGetWhomISharedWithTask(String id, WebServiceResultDelegate<ArrayList<RPShareResourceUserEntry>> delegate){
        super(delegate);
        _id = id;
    }

    @Override
    public void addParams(LinkedList<NameValuePair> callParams) {
        super.addParams(callParams);
        callParams.add(new BasicNameValuePair("id", _id));
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.JSON_ARRAY;
    }

    @Override
    public ArrayList<RPShareResourceUserEntry> responseCompleted(JSONArray jsonResponse) throws Exception {
        ArrayList<RPShareResourceUserEntry> users = new ArrayList<>();
        // A null or empty array returns an empty list, never null.
        if(jsonResponse != null && jsonResponse.length() > 0) {
            for (int i = 0; i < jsonResponse.length(); i++) {
                JSONObject jsonContent = jsonResponse.getJSONObject(i);
                // Missing fields get defaults: no Email gives an empty string, no Permission is
                // read as "Modify", and no CanShare gives false. For example, an entry holding
                // only an Email becomes that address with Modify permission and no right to share.
                String email = jsonContent.optString("Email", "");
                PermissionSet permissionSet = new PermissionSet(jsonContent.optString("Permission", "Modify"));
                Boolean canShare = jsonContent.optBoolean("CanShare", false);
                RPShareResourceUserEntry user = new RPShareResourceUserEntry(email, permissionSet, canShare);
                users.add(user);
            }
        }
        return users;
    }
}
