/*
 * Posts a new security assignment for one repository item to api/Repository/Create. The item path
 * goes in the "item" query parameter, and the assignment is turned into JSON with Gson for the
 * request body. The server's boolean reply is passed through responseCompleted unchanged.
 */
package com.lorvotor.reportplus.WebService.Enterprise;

import com.google.gson.Gson;
import com.lorvotor.reportplus.WebService.Objects.NewSecurityAssignment;
import com.lorvotor.reportplus.WebService.Unified.CommonPostWebServiceBase;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Task to add a permission to the specified user/group in the specified repo item.
 */
public class EnterpriseCreatePermissionTask extends CommonPostWebServiceBase<Boolean> {

    private String _path;
    /**
     * The assignment is kept as an object and only turned into JSON when entityMessage runs, so
     * the body shows its fields as they are at that moment.
     */
    private NewSecurityAssignment _assignment;

    public EnterpriseCreatePermissionTask(String path, NewSecurityAssignment assignment, WebServiceResultDelegate delegate) {
        super(delegate);

        _path = path;
        _assignment = assignment;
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
    public String task() {
        return "api/Repository/Create";
    }


    @Override
    public void addParams(LinkedList<NameValuePair> callParams) {
        // This endpoint names the target as "item", while the delete and update tasks use "id" for
        // the same path.
        callParams.add(new BasicNameValuePair("item", _path));
    }

    @Override
    public String entityMessage() throws Exception {
        Gson gson = new Gson();
        return gson.toJson(_assignment);
    }
}
