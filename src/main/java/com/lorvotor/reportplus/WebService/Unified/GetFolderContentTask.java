/*
 * Lists one repository folder. It sends the folder id to api/repository/GetFolderContent as a GET
 * and reads the JSON object that comes back. It then builds an RPRepositoryFolderContent from the
 * object's Folders and Dashboards arrays, parsing each entry with
 * Utils.parseRPRepositoryElementMetadata.
 */
package com.lorvotor.reportplus.WebService.Unified;

import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementMetadata;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryFolderContent;
import com.lorvotor.reportplus.WebService.Objects.Utils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetFolderContentTask extends CommonGetWebServiceBase<RPRepositoryFolderContent> {

    String _folderId;

    /**
     * GetFolderContentTask
     */
    public GetFolderContentTask(String folderId, WebServiceResultDelegate<RPRepositoryFolderContent> delegate) {
        super(delegate);

        _folderId = folderId;
    }

    @Override
    public String task() {
        return "api/repository/GetFolderContent";
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.JSON;
    }

    @Override
    public RPRepositoryFolderContent responseCompleted(JSONObject jsonResponse) throws Exception {
        // Stays null when the key is missing or its array is empty, so null, not an empty list, is
        // passed to RPRepositoryFolderContent. GetChangesTask, by contrast, always passes lists.
        ArrayList<RPRepositoryElementMetadata> folders = null;
        // The has check guards getJSONArray, which throws when the key is absent. A key holding a
        // value that is not an array still throws.
        if (jsonResponse.has("Folders")) {
            JSONArray jsonFolders = jsonResponse.getJSONArray("Folders");
            if (jsonFolders != null && jsonFolders.length() > 0) {
                folders = new ArrayList<RPRepositoryElementMetadata>();
                for (int i = 0; i < jsonFolders.length(); i++) {
                    JSONObject jsonFolder = jsonFolders.getJSONObject(i);
                    folders.add(Utils.parseRPRepositoryElementMetadata(jsonFolder));
                }
            }
        }

        // Same rule as folders. For example, {"Folders":[{...}],"Dashboards":[]} gives a
        // one-element folder list and a null dashboard list.
        ArrayList<RPRepositoryElementMetadata> dashboards = null;
        if (jsonResponse.has("Dashboards")) {
            JSONArray jsonDashboards = jsonResponse.getJSONArray("Dashboards");
            if (jsonDashboards != null && jsonDashboards.length() > 0) {
                dashboards = new ArrayList<RPRepositoryElementMetadata>();
                for (int i = 0; i < jsonDashboards.length(); i++) {
                    JSONObject jsonDashboard = jsonDashboards.getJSONObject(i);
                    dashboards.add(Utils.parseRPRepositoryElementMetadata(jsonDashboard));
                }
            }
        }

        return new RPRepositoryFolderContent(folders, dashboards);
    }

    @Override
    public void addParams(LinkedList<NameValuePair> params) {
        params.add(new BasicNameValuePair("id", _folderId));
    }
}
