/*
 * Deletes one repository item by id. It sends an HTTP DELETE to api/repository/Delete and passes
 * the server's boolean answer unchanged to the delegate.
 */
package com.lorvotor.reportplus.WebService.Unified;

import com.lorvotor.reportplus.WebService.CommonWebServiceBase;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeleteItemTask extends CommonWebServiceBase<Boolean> {
    String _contentId;

    /**
     * DeleteItemTask
     */
    public DeleteItemTask(String itemId, WebServiceResultDelegate<Boolean> delegate) {
        super(delegate);
        _contentId = itemId;
    }

    @Override
    public HTTPType getHTTPType() {
        // Extends CommonWebServiceBase directly and sets DELETE here, since none of the GET, POST
        // or PUT bases fits.
        return HTTPType.Delete;
    }

    @Override
    public String task() {
        return "api/repository/Delete";
    }

    @Override
    public void addParams(LinkedList<NameValuePair> callParams) {
        // The id is not checked, so a null or empty value is sent exactly as given.
        callParams.add(new BasicNameValuePair("id", _contentId));
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.BOOL;
    }

    @Override
    public Boolean responseCompleted(boolean response) throws Exception {
        return response;
    }
}
