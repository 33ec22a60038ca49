/*
 * Requests the repository items shared with the current user and returns them as a folder content
 * object, with folders and all other items in separate lists. The constructor only passes the
 * delegate to the base class, and no parameters or headers are added here.
 */
package com.lorvotor.reportplus.WebService.Pro;

import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementMetadata;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementType;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryFolderContent;
import com.lorvotor.reportplus.WebService.Objects.Utils;
import com.lorvotor.reportplus.WebService.Unified.CommonGetWebServiceBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProGetSharedWithMeTask extends CommonGetWebServiceBase<RPRepositoryFolderContent> {
    public ProGetSharedWithMeTask(WebServiceResultDelegate<RPRepositoryFolderContent> delegate) {
        super(delegate);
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
    public RPRepositoryFolderContent responseCompleted(JSONArray jsonResponse) throws Exception {
        ArrayList<RPRepositoryElementMetadata> dashboards = new ArrayList<>();
        ArrayList<RPRepositoryElementMetadata> folders = new ArrayList<>();
        RPRepositoryFolderContent content = new RPRepositoryFolderContent(folders,dashboards);
        // A null or empty array still yields a content object, holding two empty lists instead of
        // null.
        if(jsonResponse != null && jsonResponse.length() > 0){
            for(int i = 0; i < jsonResponse.length(); i++){
                JSONObject jsonContent = jsonResponse.getJSONObject(i);
                // getJSONObject throws if an entry is not a JSON object, and that exception
                // propagates out of responseCompleted; each valid entry goes to the shared
                // metadata parser.
                RPRepositoryElementMetadata element = Utils.parseRPRepositoryElementMetadata(jsonContent);
                // An element of any type other than folder is counted as a dashboard.
                if(element.type == RPRepositoryElementType.RPRepositoryElementTypeFolder){
                    folders.add(element);
                }else{
                    dashboards.add(element);
                }
            }
        }
        return content;
    }
}
