/*
 * Declares the single step that turns a list item into a Content object, leaving how it is built
 * to implementations.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Content;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;

@SuppressWarnings("unused")
public interface ContentFactory {
    Content getContentFor(Item listItem);
}
