/*
 * Fetches the metadata of one repository element. It sends the id to api/repository/GetMetadata as
 * a GET and parses the JSON object into an RPRepositoryElementMetadata.
 */
package com.lorvotor.reportplus.WebService.Unified;

import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementMetadata;
import com.lorvotor.reportplus.WebService.Objects.Utils;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetMetadataTask extends CommonGetWebServiceBase<RPRepositoryElementMetadata> {

    String _dashboardId;

    public GetMetadataTask(String id, WebServiceResultDelegate<RPRepositoryElementMetadata> delegate) {
        super(delegate);

        _dashboardId = id;
    }

    @Override
    public String task() {
        return "api/repository/GetMetadata";
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.JSON;
    }

    @Override
    public RPRepositoryElementMetadata responseCompleted(JSONObject jsonResponse) throws Exception {
        // The whole response object is one element; the same parser also handles folder, change
        // and history entries.
        return Utils.parseRPRepositoryElementMetadata(jsonResponse);
    }

    @Override
    public void addParams(LinkedList<NameValuePair> callParams) {
        callParams.add(new BasicNameValuePair("id", _dashboardId));
    }
}
