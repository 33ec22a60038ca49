/*
 * Adds one action to the inherited content actions: viewing the content as web content, filed
 * under the properties action group.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public abstract class PageFormContentType extends ContentType {

    @Override
    public final java.util.List<ContentAction> getActions(Content content) {
        java.util.List<ContentAction> actions = super.getActions(content);

        // Appended after the base actions, so it comes last in the returned list.
        ContentAction viewProperties = new ContentAction(content);
        viewProperties.setActionGroup(ActionGroup.Properties);
        viewProperties.setCommandId(CommandId.ViewWebContent);
        actions.add(viewProperties);

        return actions;
    }

}
