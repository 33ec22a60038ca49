/*
 * Restores a deleted repository item. It sends a PUT to api/repository/RestoreDeleted with the
 * item id and passes the server's boolean answer unchanged to the delegate.
 */
package com.lorvotor.reportplus.WebService.Unified;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RestoreDeletedTask extends CommonPutWebServiceBase<Boolean> {
    String _contentId;

    public RestoreDeletedTask(String id, WebServiceResultDelegate<Boolean> delegate) {
        super(delegate);

        _contentId = id;
    }

    @Override
    public String task() {
        return "api/repository/RestoreDeleted";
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
        // The id is the only parameter, and it is not checked, so null or empty values reach the
        // server.
        callParams.add(new BasicNameValuePair("id", _contentId));
    }
}
