/*
 * Asks the repository whether an item exists. It sends the path to api/Repository/Exist as a GET
 * and returns the server's boolean answer unchanged.
 */
package com.lorvotor.reportplus.WebService.Unified;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExistTask extends CommonGetWebServiceBase<Boolean> {
    private String _path;

    /**
     * ExistTask
     */
    public ExistTask(String path, WebServiceResultDelegate<Boolean> delegate) {
        super(delegate);

        _path = path;
    }

    @Override
    public String task() {
        return "api/Repository/Exist";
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
    public void addParams(LinkedList<NameValuePair> params) {
        // The path goes under the id key, the same key the other repository tasks use for item
        // ids.
        params.add(new BasicNameValuePair("id", _path));
    }
}
