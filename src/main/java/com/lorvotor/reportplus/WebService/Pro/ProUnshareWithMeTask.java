/*
 * Sends a POST to the UnShareMe endpoint carrying the given dashboard id, appended after the base
 * class parameters. It returns the server's boolean reply unchanged.
 */
package com.lorvotor.reportplus.WebService.Pro;

import com.lorvotor.reportplus.WebService.Unified.CommonPostWebServiceBase;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProUnshareWithMeTask extends CommonPostWebServiceBase<Boolean> {
    /**
     * Dashboard id from the constructor, sent as the id parameter.
     */
    String _id;
    public ProUnshareWithMeTask(String dashboardID, WebServiceResultDelegate<Boolean> delegate) {
        super(delegate);
        _id = dashboardID;
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.BOOL;
    }

    @Override
    public String task() {
        return "api/Repository/UnShareMe";
    }

    @Override
    public Boolean responseCompleted(boolean response) throws Exception {
        return response;
    }

    @Override
    public void addParams(LinkedList<NameValuePair> callParams) {
        super.addParams(callParams);
        callParams.add(new BasicNameValuePair("id", _id));
    }
}
