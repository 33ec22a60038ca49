/*
 * Fetches the version history of one repository item. It sends the id to api/repository/GetHistory
 * as a GET and reads the JSON object that comes back. The result is an RPRepositoryHistoryElement
 * holding the item's Name and its Entries, each entry parsed by the shared element-metadata
 * parser.
 */
package com.lorvotor.reportplus.WebService.Unified;

import com.lorvotor.reportplus.WebService.Objects.RPRepositoryHistoryElement;
import com.lorvotor.reportplus.WebService.Objects.Utils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetHistoryTask extends CommonGetWebServiceBase<RPRepositoryHistoryElement> {

    String _folderId;

    public GetHistoryTask(String folderId, WebServiceResultDelegate<RPRepositoryHistoryElement> delegate) {
        super(delegate);

        _folderId = folderId;
    }

    @Override
    public String task() {
        return "api/repository/GetHistory";
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.JSON;
    }

    @Override
    public RPRepositoryHistoryElement responseCompleted(JSONObject jsonResponse) throws Exception {
        RPRepositoryHistoryElement historyElement = new RPRepositoryHistoryElement();
        // optString with a default gives an empty name when Name is missing or null.
        historyElement.Name = jsonResponse.optString("Name", "");

        if (jsonResponse.has("Entries")) {
            JSONArray jsonEntries = jsonResponse.getJSONArray("Entries");
            if (jsonEntries != null && jsonEntries.length() > 0) {
                // The list is created only when entries exist. With a missing or empty array,
                // Entries keeps whatever RPRepositoryHistoryElement holds by default.
                historyElement.Entries = new ArrayList<>();
                for (int i = 0; i < jsonEntries.length(); i++) {
                    JSONObject jsonFolderEntry = jsonEntries.getJSONObject(i);
                    historyElement.Entries.add(Utils.parseRPRepositoryElementMetadata(jsonFolderEntry));
                }
            }
        }

        return historyElement;
    }

    @Override
    public void addParams(LinkedList<NameValuePair> params) {
        // Calling super first keeps any parameters the base class adds ahead of the id.
        super.addParams(params);

        params.add(new BasicNameValuePair("id", _folderId));
    }
}
