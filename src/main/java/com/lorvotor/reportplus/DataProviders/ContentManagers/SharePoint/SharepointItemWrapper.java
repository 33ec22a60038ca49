package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;

public class SharepointItemWrapper {
    /**
     * Wraps a sharepoint item together with the folder it is nested in.
     */
    public Item item;
    /**
     * Holds data only. The caller sets both fields and nothing here checks them.
     */
    public String parentFolder;
}
