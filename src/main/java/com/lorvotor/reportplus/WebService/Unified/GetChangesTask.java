/*
 * Fetches the repository elements changed since a given time and splits them into folders and
 * dashboards. A non-empty modifiedSince is sent as an If-Modified-Since header. handleResponse
 * keeps the server's Last-Modified header, and responseCompleted pairs that date with the parsed
 * content in a GetChangesTaskResultSet. This depends on handleResponse running before
 * responseCompleted; otherwise the result carries a null date.
 */
package com.lorvotor.reportplus.WebService.Unified;

import com.lorvotor.reportplus.WebService.GetChangesTaskResultSet;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementMetadata;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementType;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryFolderContent;
import com.lorvotor.reportplus.WebService.Objects.Utils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetChangesTask extends CommonGetWebServiceBase<GetChangesTaskResultSet> {

    /**
     * Written by handleResponse and read by responseCompleted; it stays null when the response has
     * no Last-Modified header.
     */
    String _lastModifiedServerDate;
    String _modifiedSince;

    public GetChangesTask(String modifiedSince, WebServiceResultDelegate<GetChangesTaskResultSet> delegate) {
        super(delegate);

        _modifiedSince = modifiedSince;
    }

    @Override
    public String task() {
        return "api/repository/GetChanges";
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.JSON_ARRAY;
    }

    @Override
    public GetChangesTaskResultSet responseCompleted(JSONArray jsonResponse) throws Exception {
        ArrayList<RPRepositoryElementMetadata> folders = new ArrayList<RPRepositoryElementMetadata>();
        ArrayList<RPRepositoryElementMetadata> dashboards = new ArrayList<RPRepositoryElementMetadata>();
        // A null or empty array still yields two empty lists, never null ones.
        if (jsonResponse != null && jsonResponse.length() > 0) {
            for (int i = 0; i < jsonResponse.length(); i++) {
                JSONObject jsonObject = jsonResponse.getJSONObject(i);
                RPRepositoryElementMetadata element = Utils.parseRPRepositoryElementMetadata(jsonObject);
                // Elements of any other type are dropped, and each element lands in at most one
                // list.
                if (element.type == RPRepositoryElementType.RPRepositoryElementTypeFolder) {
                    folders.add(element);
                }
                if (element.type == RPRepositoryElementType.RPRepositoryElementTypeFile) {
                    dashboards.add(element);
                }
            }
        }
        RPRepositoryFolderContent content = new RPRepositoryFolderContent(folders, dashboards);

        return new GetChangesTaskResultSet(content, _lastModifiedServerDate);
    }

    @Override
    public void addCustomHeaders(LinkedList<NameValuePair> headers) {
        // A null or empty value skips the header entirely, so no condition is sent.
        if (_modifiedSince != null && _modifiedSince.isEmpty() == false) {
            headers.add(new BasicNameValuePair("If-Modified-Since", _modifiedSince));
        }
    }

    @Override
    public void handleResponse(HttpResponse response) {
        if (response != null && response.containsHeader("Last-Modified")) {
            // If several Last-Modified headers arrive, only the first one is kept.
            _lastModifiedServerDate = response.getHeaders("Last-Modified")[0].getValue();
        }
    }
}
