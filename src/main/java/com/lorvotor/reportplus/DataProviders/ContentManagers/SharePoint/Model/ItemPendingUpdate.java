/*
 * Holds a local change to a list item: the original item, a map of edited values and bookkeeping
 * such as state, message, lock flag and row ids. The constructor builds a merged copy of the item
 * once, and getEditedItem hands out that copy unless the update was canceled. The static merge
 * helpers turn edited values into strings with ParserHelper and write them into an attribute map
 * under an "ows_" prefix, the same path the constructor uses to build the copy.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.ParserHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The edited item is computed only in the constructor, so later changes to the edited-attributes
 * map do not reach getEditedItem.
 */
public class ItemPendingUpdate {
    private Item mItem;
    private Map<String, Object> mEditedAttributes;
    private PendingUpdateState state;
    private String message;
    private int rowId;
    private String contentTypeId;
    private String folder;
    private boolean lockedForEdit;
    private int pendingUpdateRowId;
    private Item editedItem;

    public ItemPendingUpdate(Item item, Map<String, Object> editedAttributes) {
        // Starts with row id 0, no state, no message and not locked for edit.
        this(0, item, editedAttributes, null, null, false);
    }

    public ItemPendingUpdate(int rowId, Item item, Map<String, Object> editedAttributes, PendingUpdateState state, String message, boolean isLockedForEdit) {
        this.rowId = rowId;
        this.mItem = item;
        this.mEditedAttributes = editedAttributes;
        this.state = state;
        this.message = message;
        this.lockedForEdit = isLockedForEdit;
        this.editedItem = createEditedItem();
    }
    /**
     * With no edits the result is the original item instance itself; otherwise a new Item gets the
     * same list and a new HashMap of the original attributes, so merging never writes into the
     * original item's map.
     */
    private Item createEditedItem() {
        Item editedItem;
        if (mEditedAttributes == null)
            editedItem = mItem;
        else {
            editedItem = new Item();
            Map<String, String> attsCopy = new HashMap<String, String>(mItem.getAttributes());
            editedItem.setList(mItem.getList());
            editedItem.setAttributes(attsCopy);
            mergeAttributesInItem(editedItem, mEditedAttributes);
            // Runs after the merge so properties are read from the merged attributes.
            editedItem.loadProperties();
        }
        return editedItem;
    }

    public final Item getEditedItem() {
        // A canceled update falls back to the unedited item, so callers see the server version
        // again.
        return this.state == PendingUpdateState.Canceled ? mItem : editedItem;
    }

    public final Item getItem() {
        return mItem;
    }

    public final Map<String, Object> getEditedAttributes() {
        return mEditedAttributes;
    }

    /**
     * Each serialized key gains an "ows_" prefix and overwrites any existing entry, e.g. an edited
     * "Title" replaces "ows_Title"; keys absent from the edits are left as they were.
     */
    public static void mergeAttributes(Map<String, String> attributes, Map<String, Object> editedAttributes) {
        Map<String, String> updatedAtts = ParserHelper.serializeAttributesToMap(editedAttributes);
        for (Map.Entry<String, String> entry : updatedAtts.entrySet()) {
            attributes.put("ows_" + entry.getKey(), entry.getValue());
        }
    }

    public static void mergeAttributesInItem(Item item, Map<String, Object> editedAttributes) {
        mergeAttributes(item.getAttributes(), editedAttributes);
    }

    public final PendingUpdateState getState()
    {
        return state;
    }

    public final void setState(PendingUpdateState value)
    {
        state = value;
    }

    public final String getMessage()
    {
        return message;
    }

    public final void setMessage(String message)
    {
        this.message = message;
    }

    public final int getRowId()
    {
        return rowId;
    }

    public final void setRowId(int value)
    {
        rowId = value;
    }

    public final String getContentTypeId()
    {
        return contentTypeId;
    }

    public final void setContentTypeId(String value)
    {
        contentTypeId = value;
    }

    public final String getFolder()
    {
        return folder;
    }

    public final void setFolder(String value)
    {
        folder = value;
    }

    public final boolean isLockedForEdit()
    {
        return this.lockedForEdit;
    }

    public final void setLockedForEdit(boolean value)
    {
        this.lockedForEdit = value;
    }

    public final int getPendingUpdateRowId()
    {
        return this.pendingUpdateRowId;
    }

    public final void setPendingUpdateRowId(int value) { this.pendingUpdateRowId = value; }
}
