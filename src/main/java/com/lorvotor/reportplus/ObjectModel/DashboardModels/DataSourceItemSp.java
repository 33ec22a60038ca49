/*
 * Adds list, library, site and folder location fields to DataSourceItem, so an instance fits
 * wherever a DataSourceItem is expected.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class DataSourceItemSp extends DataSourceItem {

    public int index;
    public String listName;
    public String webUrl;
    public String listItem;
    public boolean isLibrary;
    public boolean isListItem;
    public boolean isSite;
    public String folder;
    public boolean isList;
}
