package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

/**
 * A value that can be written back to a SharePoint item as a single string.
 */
public interface UpdateItemValue {
    /**
     * For fields that have a special representation in the SharePoint world, like lookups and dates.
     */
    String sharePointValue();
}
