/*
 * Builds the list of actions a user can run on a piece of content. getActionsForContent unwraps
 * the Content to its Item, adds whatever its content type supplies, then appends the
 * document-specific actions from getDocumentLibraryActions, so content-type actions always come
 * first. Content whose wrapped object is not an Item gets an empty list. Every call builds a fresh
 * ArrayList, so callers may modify the result.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ActionGroup;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.CommandId;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Content;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ContentAction;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ContentType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ContentTypeType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Element;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ContentHandlerImpl implements ContentHandler {
    /**
     * For a document item this offers ReplaceDocument when shouldShowDocumentReplaceForItem allows
     * it, then exactly one check-out branch: CheckIn plus DiscardCheckOut when the item is checked
     * out, otherwise CheckOut. Non-document items give an empty list. For example, a checked-out
     * document whose content type is a document type other than wiki, link or form yields
     * ReplaceDocument, CheckIn, DiscardCheckOut in that order.
     */
    public final List<ContentAction> getDocumentLibraryActions(Item item, Content content) {
        List<ContentAction> actions = new ArrayList<>();

        if (item.isDocument()) {
            if (shouldShowDocumentReplaceForItem(item)) {
                actions.add(new ContentAction(content, ActionGroup.Document, CommandId.ReplaceDocument));
            }


            boolean isCheckedOut = item.isCheckedOut();
            if (isCheckedOut) {
                ContentAction checkInAction = new ContentAction(content, ActionGroup.Properties,CommandId.CheckIn);
                actions.add(checkInAction);

                ContentAction discardAction = new ContentAction(content, ActionGroup.Properties, CommandId.DiscardCheckOut);
                actions.add(discardAction);
            } else {
                ContentAction checkOutAction = new ContentAction(content, ActionGroup.Properties,CommandId.CheckOut);
                actions.add(checkOutAction);
            }
        }

        return actions;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    private boolean shouldShowDocumentReplaceForItem(Item item) {
        if (item.getContentType() != null && item.getContentType().isDocument() &&
                item.getContentType().getType() != ContentTypeType.SPContentTypeWiki &&
                item.getContentType().getType() != ContentTypeType.SPContentTypeDocumentLink &&
                item.getContentType().getType() != ContentTypeType.SPContentTypeForm) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final List<ContentAction> getActionsForContent(Content content) {
        List<ContentAction> actions = new ArrayList<>();

        Element object = content.getObject();
        if (object instanceof Item) {
            Item listItem = (Item)object;

            ContentType contentType = listItem.getContentType();
            // The content type is optional; without one only the document-library actions are
            // added.
            if (contentType != null) {
                actions.addAll(contentType.getActions(content));
            }

            actions.addAll(getDocumentLibraryActions(listItem, content));
        }

        return actions;
    }
}
