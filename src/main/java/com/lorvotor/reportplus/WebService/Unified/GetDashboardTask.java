/*
 * Downloads one dashboard as raw bytes. It sends the item id to api/repository/GetDashboard as a
 * GET and hands the body to the delegate.
 */
package com.lorvotor.reportplus.WebService.Unified;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetDashboardTask extends CommonGetWebServiceBase<byte[]> {

    String _itemId;

    public GetDashboardTask(String itemId, WebServiceResultDelegate<byte[]> delegate) {
        super(delegate);

        _itemId = itemId;
    }

    @Override
    public String task() {
        return "api/repository/GetDashboard";
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.BYTE_ARRAY;
    }

    @Override
    public byte[] responseCompleted(byte[] bytes) throws Exception {
        // The bytes are passed on unchanged; turning them into a dashboard is left to the
        // delegate.
        return bytes;
    }

    @Override
    public void addParams(LinkedList<NameValuePair> callParams) {
        callParams.add(new BasicNameValuePair("id", _itemId));
    }
}
