/*
 * Builds the Lists GetListItems SOAP request, passing list, view and row limit to the shared body
 * writer.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

public final class ListItemsBuilder extends ListItemsBuilderBase {
    public ListItemsBuilder(String listName, String viewName, Integer rowLimit) {
        super("GetListItems", listName, viewName, rowLimit);
    }
}
