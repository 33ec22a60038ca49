package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

/**
 * ContentType subclass for Discussion Board items (in this case, folders)
 */
public class DiscussionContentType extends ContentType {

    //region Methods
    //Overriden methods
    @Override
    public final java.util.List<ContentAction> getActions(Content aContent) {
    	java.util.List<ContentAction> actions = super.getActions(aContent);

    	ContentAction action = new ContentAction(aContent);
        action.setActionGroup(ActionGroup.Properties);
        action.setCommandId(CommandId.ViewList);

        // ViewList is appended after the base detail and edit actions.
        actions.add(action);

        return actions;
    }

    /**
     * Adding is allowed unless the content type is hidden.
     */
    @Override
    public boolean allowAdd() {
        return !isHidden();
    }

  //endregion
}
