/*
 * Rolls a repository item back to an earlier version. It sends a PUT to
 * api/repository/RestoreVersion with the item id and the version, and returns the server's boolean
 * answer unchanged.
 */
package com.lorvotor.reportplus.WebService.Unified;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RestoreVersionTask extends CommonPutWebServiceBase<Boolean> {
    String _contentId;
    String _version;

    /**
     * RestoreVersionTask
     */
    public RestoreVersionTask(String id, String version, WebServiceResultDelegate<Boolean> delegate) {
        super(delegate);

        _contentId = id;
        _version = version;
    }

    @Override
    public String task() {
        return "api/repository/RestoreVersion";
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
        callParams.add(new BasicNameValuePair("id", _contentId));
        // The version is sent as an opaque string, exactly as the caller gave it; no parsing or
        // range check happens here.
        callParams.add(new BasicNameValuePair("version", _version));
    }
}
