package com.lorvotor.reportplus.WebService.Objects;

import com.lorvotor.reportplus.WebService.WebServiceBase;

import org.json.JSONObject;

/**
 * Reads the repository's JSON replies.
 */
public class Utils {

    /**
     * Keys: Id, Name, ParentId, Type ("Folder" or "File"), State ("Active" or "Deleted"), Tag,
     * Version, Author, CreatedBy, ModifiedOn, IsShared, SharedBy, CanShare and Permissions (the
     * FullControl, Delete, Modify and Read flags). Another type leaves type null.
     */
    public static RPRepositoryElementMetadata parseRPRepositoryElementMetadata(JSONObject json) {
        RPRepositoryElementMetadata element = new RPRepositoryElementMetadata();
        element.id = json.optString("Id");
        element.name = json.optString("Name");
        element.parentId = json.optString("ParentId");

        String type = json.optString("Type");
        if (type.equals("Folder")) {
            element.type = RPRepositoryElementType.RPRepositoryElementTypeFolder;
        } else if (type.equals("File")) {
            element.type = RPRepositoryElementType.RPRepositoryElementTypeFile;
        }
        element.state = json.optString("State").equals("Deleted") ? RPRepositoryElementState.RPRepositoryElementStateDeleted : RPRepositoryElementState.RPRepositoryElementStateActive;

        element.tag = json.optString("Tag");
        element.version = json.optString("Version");
        element.author = json.optString("Author");
        element.createdBy = json.optString("CreatedBy");
        element.modifiedOn = WebServiceBase.parseDateFromString(json.optString("ModifiedOn"));
        element.isShared = json.optBoolean("IsShared", false);
        element.sharedBy = json.optString("SharedBy");
        element.canShare = json.optBoolean("CanShare", false);

        JSONObject permissions = json.optJSONObject("Permissions");
        element.permissions = WebServiceBase.parsePermissionsFromJson(permissions != null ? permissions : new JSONObject());
        return element;
    }
}
