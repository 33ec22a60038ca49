/*
 * Declares the storage for recently used webs and documents. Either kind can be marked as recent.
 * Reads return the newest webs up to a count, or all recent documents as a cursor, and a web's
 * documents can be removed.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.database.Cursor;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.RecentWeb;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;

import java.util.List;

public interface RecentItemsDataAdapter {
    public void markWebAsRecent(Web web);
    public List<RecentWeb> getRecentWebs(int amount);
    public void markDocumentAsRecent(Item item);
    public Cursor getRecentDocuments();
    public void deleteRecentDocumentsForWeb(Web web);
}
