/*
 * Replaces the permissions of one repository item with an HTTP PUT to api/Repository/Permission.
 * The item path goes in the "id" query parameter, and the server's boolean reply is returned as is
 * through responseCompleted.
 */
package com.lorvotor.reportplus.WebService.Enterprise;

import com.google.gson.Gson;
import com.lorvotor.reportplus.WebService.CommonWebServiceBase;
import com.lorvotor.reportplus.WebService.Objects.RepositoryElementPermissions;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EnterpriseUpdatePermissionsTask extends CommonWebServiceBase<Boolean> {

    /**
     * The permissions object is held until entityMessage runs, so changes made to it after
     * construction still reach the body.
     */
    private RepositoryElementPermissions  _permissionInfo;
    private String _path;

    public EnterpriseUpdatePermissionsTask(String path, RepositoryElementPermissions  permissionInfo, WebServiceResultDelegate<Boolean> delegate) {
        super(delegate);

        _path = path;
        _permissionInfo = permissionInfo;
    }

    @Override
    public String task() {
        return "api/Repository/Permission";
    }

    @Override
    public HTTPType getHTTPType() {
        return HTTPType.Put;
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.BOOL;
    }

    @Override
    public Boolean responseCompleted(boolean response) throws Exception {
        return response;
    }

    @Override
    public void addParams(LinkedList<NameValuePair> callParams) {
        // Only the item path goes in the query string; who may do what is carried entirely in the
        // body.
        callParams.add(new BasicNameValuePair("id", _path));
    }

    @Override
    public String entityMessage() throws Exception {
        // The permissions travel in the request body as JSON, as EnterpriseCreatePermissionTask
        // sends its assignment.
        return new Gson().toJson(_permissionInfo);
    }
}
