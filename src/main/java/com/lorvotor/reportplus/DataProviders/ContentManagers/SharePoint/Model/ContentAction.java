/*
 * Ties a Content to the command to run on it and the action group it belongs to.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public class ContentAction {
    private Content content;
    private CommandId commandId;
    private ActionGroup actionGroup;

    /**
     * Leaves commandId and actionGroup null until they are set through the setters; only content
     * is fixed.
     */
    public ContentAction(Content content) {
        this.content = content;
    }

    public ContentAction(Content content, ActionGroup actionGroup, CommandId commandId) {
        this.content = content;
        this.commandId = commandId;
        this.actionGroup = actionGroup;
    }

    public final Content getContent() {
        return this.content;
    }

    public final CommandId getCommandId() {
        return this.commandId;
    }

    public final void setCommandId(CommandId value) {
        this.commandId = value;
    }

    public final ActionGroup getActionGroup() {
        return this.actionGroup;
    }

    public final void setActionGroup(ActionGroup value) {
        this.actionGroup = value;
    }
}
