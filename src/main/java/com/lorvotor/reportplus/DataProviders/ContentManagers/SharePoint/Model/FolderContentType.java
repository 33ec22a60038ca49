/*
 * Defines the actions offered for folder content: each call builds a fresh list holding one
 * view-list action in the folder group, bound to the given content.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import java.util.ArrayList;

public final class FolderContentType extends ContentType {
    @Override
    public java.util.List<ContentAction> getActions(Content content) {
        java.util.List<ContentAction> actions = new ArrayList<>();

        {
            ContentAction action = new ContentAction(content);
            action.setCommandId(CommandId.ViewList);
            action.setActionGroup(ActionGroup.Folder);
            actions.add(action);
        }

        return actions;
    }
}
