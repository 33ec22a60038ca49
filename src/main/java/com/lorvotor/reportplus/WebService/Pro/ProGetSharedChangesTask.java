/*
 * Fetches the items shared with the current user as a JSON array and splits them into folders and
 * all other items, as ProGetSharedWithMeTask does. It also sends the caller's timestamp as an
 * If-Modified-Since header and records a timestamp from the server's response. addCustomHeaders
 * uses _modifiedSince for the request, and handleResponse stores Last-Modified or Date into
 * _lastModifiedServerDate. responseCompleted returns that stored value with the parsed content, so
 * the value is null unless handleResponse found one of those headers beforehand.
 */
package com.lorvotor.reportplus.WebService.Pro;

import com.lorvotor.reportplus.WebService.GetChangesTaskResultSet;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementMetadata;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementType;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryFolderContent;
import com.lorvotor.reportplus.WebService.Objects.Utils;
import com.lorvotor.reportplus.WebService.Unified.CommonGetWebServiceBase;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProGetSharedChangesTask extends CommonGetWebServiceBase<GetChangesTaskResultSet> {
    /**
     * Timestamp string sent unchanged in If-Modified-Since; null or empty means the header is left
     * out.
     */
    String _modifiedSince;
    /**
     * Server timestamp taken from the response headers and returned in the result set; it stays
     * null when the response is null or carries neither header.
     */
    String _lastModifiedServerDate;
    public ProGetSharedChangesTask(String modifiedSince, WebServiceResultDelegate<GetChangesTaskResultSet> delegate) {
        super(delegate);
        this._modifiedSince = modifiedSince;
    }

    @Override
    public String task() {
        return "api/repository/GetSharedWithMe";
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.JSON_ARRAY;
    }

    @Override
    public GetChangesTaskResultSet responseCompleted(JSONArray jsonResponse) throws Exception {
        ArrayList<RPRepositoryElementMetadata> dashboards = new ArrayList<>();
        ArrayList<RPRepositoryElementMetadata> folders = new ArrayList<>();
        RPRepositoryFolderContent content = new RPRepositoryFolderContent(folders, dashboards);
        if (jsonResponse != null && jsonResponse.length() > 0) {
            for (int i = 0; i < jsonResponse.length(); i++) {
                JSONObject jsonContent = jsonResponse.getJSONObject(i);
                RPRepositoryElementMetadata element = Utils.parseRPRepositoryElementMetadata(jsonContent);
                // Only elements typed as folders go to folders; an element of any other type is
                // added to dashboards.
                if (element.type == RPRepositoryElementType.RPRepositoryElementTypeFolder) {
                    folders.add(element);
                } else {
                    dashboards.add(element);
                }
            }
        }
        // The second argument is whatever handleResponse last stored, possibly null.
        return new GetChangesTaskResultSet(content,_lastModifiedServerDate);
    }

    @Override
    public void addCustomHeaders(LinkedList<NameValuePair> headers) {
        if (this._modifiedSince != null && !this._modifiedSince.isEmpty()) {
            headers.add(new BasicNameValuePair("If-Modified-Since", this._modifiedSince));
        }
    }

    @Override
    public void handleResponse(HttpResponse response) {
        if (response != null) {
            // Prefer the server's Last-Modified header, fall back to its Date header
            if (response.containsHeader("Last-Modified")) {
                // containsHeader was checked first, so index 0 exists; if the header appears more
                // than once, only its first value is kept.
                this._lastModifiedServerDate = response.getHeaders("Last-Modified")[0].getValue();
            } else if (response.containsHeader("Date")) {
                this._lastModifiedServerDate = response.getHeaders("Date")[0].getValue();
            }
        }
    }
}
