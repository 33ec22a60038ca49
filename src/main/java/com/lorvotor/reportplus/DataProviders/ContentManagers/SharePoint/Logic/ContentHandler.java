/*
 * Declares how the list of actions offered for a Content object is obtained; ContentHandlerImpl
 * answers it from the wrapped item's content type and document state.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Content;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ContentAction;

import java.util.List;

@SuppressWarnings("unused")
public interface ContentHandler {
    List<ContentAction> getActionsForContent(Content content);
}
