/*
 * Removes one user's or role's permission from a repository item with an HTTP DELETE to
 * api/Repository/Delete. It sends the item path as "id" and the user or role identifier as
 * "userRol". The server's boolean reply is returned as is.
 */
package com.lorvotor.reportplus.WebService.Enterprise;

import com.lorvotor.reportplus.WebService.CommonWebServiceBase;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EnterpriseDeletePermissionTask extends CommonWebServiceBase<Boolean> {

    private String _userRollId;
    private String _path;

    public EnterpriseDeletePermissionTask(String path, String userRollId, WebServiceResultDelegate<Boolean> delegate) {
        super(delegate);

        _userRollId = userRollId;
        _path = path;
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
        // The server looks these up by name, so the keys "id" and "userRol" must stay spelled
        // exactly as written.
        callParams.add(new BasicNameValuePair("id", _path));
        callParams.add(new BasicNameValuePair("userRol", _userRollId));
    }

    @Override
    public HTTPType getHTTPType() {
        return HTTPType.Delete;
    }

    @Override
    public String task() {
        return "api/Repository/Delete";
    }

}
