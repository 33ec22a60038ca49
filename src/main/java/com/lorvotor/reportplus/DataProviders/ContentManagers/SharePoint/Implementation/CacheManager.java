package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.net.Uri;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataAdapterException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentMetadata;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;

import java.io.FileNotFoundException;

/**
 * Maps SharePoint items, which are identified by content URIs that carry web, list and item query
 * parameters, to file paths in a local cache. It also stores downloaded documents there and
 * deletes cached files per web, list or item.
 */
public interface CacheManager {

    /**
     * Passed as serviceVersion when a document has no service version. Cached copies for it go in
     * a separate unversioned directory.
     */
    int NO_VERSION = -1;

    String getCachePathForDocument(Uri contentUri, int serviceVersion);

    Uri.Builder storeCachePath(Uri.Builder contentUriBuilder, Item item);
    Uri.Builder storeCachePath(Uri.Builder contentUriBuilder, List list, String itemUniqueId);
    /**
     * Records a pending-update path on the URI in place of an item id, for documents that are
     * being added.
     */
    Uri.Builder storeDocumentAddCachePath(Uri.Builder contentUriBuilder, List list, String pendingUpdatePath);

    String getCachePathForDocumentLatestVersion(Uri contentUri) throws FileNotFoundException;

    boolean deleteFilesCacheForWeb(Web webRecord);
    boolean deleteFilesCacheForList(List listRecord);
    boolean deleteFilesCacheForItem(Uri contentUri);
    boolean deleteFilesCacheForItem(List listRecord, String itemUniqueId);

    String getCachePathForDatabaseFile(String databaseFileName);

    String getDocumentMetadataFilePath(String itemDocumentPath);
    String storeInCache(Uri contentUri, String tempFilePath, DocumentMetadata documentMetadata) throws DataAdapterException;
}
