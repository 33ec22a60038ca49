package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;

/**
 * Notified with the reloaded item when an item's state changes.
 */
public interface ItemListener {

    void onItemStateChanged(Item item);
}
