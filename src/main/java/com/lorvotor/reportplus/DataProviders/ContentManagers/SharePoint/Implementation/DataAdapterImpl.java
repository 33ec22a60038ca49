package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataAdapterException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Account;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.AuthenticationMethod;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ContentType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DeletedItem;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentMetadata;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Field;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemDTO;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ListSyncState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.OfflineListDownloadStatusDTO;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdateState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.RecentWeb;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.SyncListUploadState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.View;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.ItemIconHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.SqliteUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;
import com.lorvotor.reportplus.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data Adapter for working with the internal offline database.
 */
public final class DataAdapterImpl implements
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataAdapter,
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.ListDataAdapter {

    private static final String LOG_TAG = "DataAdapter";

    private final com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DatabaseHelper databaseHelper;
    private final SQLiteDatabase database;
    private final com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.CacheManager cacheManager;

    
    /**
     * Column order must match loadListSyncState, which reads by position from listName to
     * listDownloadErrorCount.
     */
    private static final String[] LIST_SYNC_SETTINGS_TABLE_COLUMNS = {
        "listName",
        "syncDate",
        "syncToken",
        "nextPage",
        "listItemsCount",
        "listMustDownloadCount",
        "listDownloadErrorCount"
    };
    /**
     * Column order must match loadSiteFromCursor, which reads by position. [order] is bracketed
     * because ORDER is an SQL keyword; settings is selected but skipped on load.
     */
    private static final String[] SITES_TABLE_COLUMNS = {
        "serial",
        "title",
        "url",
        "[order]",
        "authenticationMethod",
        "settings",
        "accountId",
        "rootWebRowId",
        "isPreConfigured"
    };

    /**
     * Cached once, so loading a row does not clone the array. Sites store authenticationMethod as
     * the enum ordinal and index this array with it. Reordering or inserting constants in
     * AuthenticationMethod therefore changes the meaning of rows already saved.
     */
    private static final AuthenticationMethod[] AUTHENTICATION_METHODS = AuthenticationMethod.values();

    private final ItemsDataAdapter itemsAdapter;
    private final PendingUpdatesDataAdapter puAdapter;
    private final AccountsDataAdapter accountsAdapter;
    private final RecentItemsDataAdapter recentItemsAdapter;
    
    /**
     * The conf database is opened only to learn its file path and is then closed. The main
     * database and the four sub-adapters come next, because runRecovery goes through puAdapter and
     * cannot run before it exists. The conf database is attached before recovery, so every query
     * after construction can use the confbase schema.
     */
    public DataAdapterImpl(Context context, String dataFilesPath, CacheManager cacheManager) {
    	// the confbase is opened only to get its path for ATTACH DATABASE
        ConfbaseHelper confbaseHelper = new ConfbaseHelper(context, dataFilesPath);
        SQLiteDatabase confDb = confbaseHelper.getReadableDatabase();
        String confDbPath = confDb.getPath();
        confbaseHelper.close();
        
        // now open the app sqlite database
        this.databaseHelper = new DatabaseHelper(context, dataFilesPath);
        this.database = this.databaseHelper.getReadableDatabase();
        this.cacheManager = cacheManager;
        this.itemsAdapter = new ItemsDataAdapterImpl(this, this.database, cacheManager);
        this.puAdapter = new PendingUpdatesDataAdapterImpl(this.database, context, cacheManager, this);
        this.accountsAdapter = new AccountsDataAdapterImpl(this.database);
        this.recentItemsAdapter = new RecentItemsDataAdapterImpl(this.database);
        
        // attach the confbase database to the main one
        attachConfDB(confDbPath);
        
        // clean up pending updates left over from a previous run
        runRecovery();
    }
    
    /**
     * Attaches the confbase database stored in <i>dbPath</i> to the main db.
     * @param dbPath The path of the confbase db file.
     */
    private void attachConfDB(String dbPath){    	
        // Tables of the attached file are addressed with the "confbase." schema prefix.
        this.database.execSQL("ATTACH DATABASE '" + dbPath + "' as confbase");
    }
    
    /*
     * Pending updates
     */
    /**
     * Run recovery algorithms on application startup.
     */
    private void runRecovery() {
        // Order matters: document updates still in WaitingFile are deleted first, so the unlock
        // pass below only sees what survived.
        removeInvalidDocumentPendingUpdates();
        
        unlockAllPendingUpdates();
    }
    
    /**
     * Removes PendingUpdate items from the database that aren't valid anymore.
     */
    private void removeInvalidDocumentPendingUpdates() {
        // A document update left in WaitingFile at startup is deleted together with its
        // unprocessed item, as the second argument is true.
        List<PendingUpdate> pus = getDocumentPendingUpdates(PendingUpdateState.WaitingFile);
        for (PendingUpdate pendingUpdate : pus) {
            DocumentPendingUpdate docPendingUpdate = pendingUpdate.getDocumentPendingUpdate();
            puAdapter.deleteDocumentPendingUpdate(docPendingUpdate, true);
        }
    }
    
    private void unlockAllPendingUpdates() {
        List<PendingUpdate> pus = getPendingUpdates();
        for (PendingUpdate pendingUpdate : pus) {
            // Only item pending updates carry an edit lock; document pending updates are skipped.
            // Every lock found at startup is released, so no lock outlasts a restart.
            if (pendingUpdate.getItemPendingUpdate() != null &&
                    pendingUpdate.getItemPendingUpdate().isLockedForEdit()) {
                unlockItemPendingUpdate(pendingUpdate.getItemPendingUpdate().getRowId());
            }
        }
    }
    
    /**
     * Retrieves the Web object for the <i>site</i>.<br />
     * <b>Note:</b> Each islands has its own root web.
     */
    @Override
    public synchronized Web getRootWeb(Site site) {
        // Null when the site's rootWebRowId has no Webs row, e.g. before saveRootWeb has run for
        // it. The caller's site object is attached to the web rather than read again.
        Web rootWeb = getWeb(site.getRootWebRowId());
        if (rootWeb != null) {
            rootWeb.setSite(site);
        }
        return rootWeb;
    }
     
    /**
     * Retrieves the Web with id <i>rowId</i> from database.
     */
    private Web getWeb(int rowId) {
        StringBuilder sql = new StringBuilder();
        // [rowId] is SQLite's row id, and other queries match the same value against serial.
        // loadWebFromCursor reads column 0 as the web's row id either way. Placeholders such as
        // :rowId are bound by position from the argument array.
        sql.append("SELECT [rowId], title, url, attributes, parentWebRowId, guid, islandRootSiteRowId")
        .append(" FROM ")
        .append("Webs")
        .append(" WHERE [rowId] = :rowId");
        Cursor cursor = database.rawQuery(sql.toString(), new String[] { String.valueOf(rowId) });
        try {
            return getWebFromCursor(cursor);
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Tests whether the web with rowId <i>rowId</i> exists in the database
     */
    private boolean existsWeb(int rowId) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT Webs.[rowId]")
        .append(" FROM ")
        .append("Webs")
        .append(" WHERE Webs.[rowId] = :rowId");
        Cursor cursor = database.rawQuery(sql.toString(), new String[] { String.valueOf(rowId) });
        try {
            return cursor.moveToNext();
        }
        finally {
            cursor.close();
        }
    }

    private List<Integer> getAllRootsWebsIds() {
        StringBuilder sql = new StringBuilder();
        // DISTINCT because several sites can point at the same root web. Sites without a root web
        // yet are left out, so the result may be empty.
        sql.append("SELECT DISTINCT rootWebRowId")
        .append(" FROM ")
        .append("Sites")
        .append(" WHERE rootWebRowId IS NOT NULL");
        Cursor cursor = database.rawQuery(sql.toString(), null);
        try {
            List<Integer> rootWebs = new ArrayList<Integer>();
            while (cursor.moveToNext()) {
                rootWebs.add(cursor.getInt(0));
            }
            return rootWebs;
        }
        finally {
            cursor.close();
        }
    }
    
    /**
     * Retrieves the web whose <i>guid</i> matches the argument.
     */
    @Override
    public synchronized Web getWeb(String guid) {
        // Null for an unknown guid. Otherwise the owning site is found by walking parent links up
        // to an island root or a site's root web.
        Web web = getWebWithGuid(guid);
        if (web == null) {
            return null;
        }
        web.setSite(getSite(web));
        return web;
    }

    private Web getWebWithGuid(String guid) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT serial, title, url, attributes, parentWebRowId, guid, islandRootSiteRowId")
        .append(" FROM ")
        .append("Webs")
        .append(" WHERE guid = :guid");
        Cursor cursor = database.rawQuery(sql.toString(), new String[] { guid });
        try {
            return getWebFromCursor(cursor);
        }
        finally {
            cursor.close();
        }
    }

    @Override
    public synchronized void saveWebCollection(Web parentWeb, List<Web> websToSave) throws DataAdapterException {
        // The parent is looked up by guid, so the caller's object need not carry a row id. An
        // unknown parent makes the call a no-op.
        Web parentWebLocal = getWebWithGuid(parentWeb.getGuid());
        if (parentWebLocal == null) {
            return;
        }
        
        // Local children are paired with incoming ones through Web.equals via indexOf. A matched
        // incoming web takes the local row id and is updated in place, while unmatched local webs
        // are deleted below. A null localWebs means nothing was stored, so every incoming web is
        // inserted.
        List<Web> localWebs = getWebCollection(parentWebLocal);
        List<Web> websToDelete = null;
        if (localWebs != null) {
            for (Web localWeb : localWebs) {
                int webIndex = websToSave.indexOf(localWeb);
                if (webIndex < 0) {
                    if (websToDelete == null) {
                        websToDelete = new ArrayList<Web>();
                    }
                    websToDelete.add(localWeb);
                }
                else {
                    Web webToSave = websToSave.get(webIndex);
                    webToSave.setRowId(localWeb.getRowId());  // keep the same rowId
                }
            }
        }

        
        // Deletes, saves and the childWebsSaved flag commit together. A parent conflict thrown by
        // saveWeb rolls everything back, including the deletions.
        database.beginTransaction();
        try {
            if (websToDelete != null) {
                for (Web web : websToDelete) {
                    deleteWeb(web);
                }
            }
            for (Web web : websToSave) {
                web.setParentWebRowId(parentWebLocal.getRowId());
                saveWeb(web, localWebs, null /* don't change root/non-root status */);
            }
            
            ContentValues contentValues = new ContentValues();
            // Setting childWebsSaved lets getWebCollection return an empty list instead of null
            // when the parent has no children. Null means the children were never fetched.
            contentValues.put("childWebsSaved", true);
            SqliteUtils.updateOneOrThrow(
                    database,
                    "Webs", 
                    contentValues, 
                    "rowId=:rowId", new String[] { String.valueOf(parentWebLocal.getRowId()) });
            
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }
    
    /**
     * Recursively deletes all top-down webs and stops at ROOT webs.<br />
     * <b>Note: wrap the caller bottom to top code in a transaction</b>
     * @param web The web to be deleted.
     * @param rootWebsIds Collection of rowIds that belongs to ROOT webs.
     */
    private void recursiveDeleteWeb(Web web, List<Integer> rootWebsIds) {
        // Children are handled before the parent, so they can still be found through
        // parentWebRowId. Root webs of any site are skipped, together with their own subtrees,
        // since a site still owns them. Recursion depth equals the depth of the web tree.
        List<Web> webs = getWebCollection(web);
        if (webs != null) {
            for (Web subWeb : webs) {
                if (rootWebsIds.contains(subWeb.getRowId())) {
                    /*do nothing*/
                }
                else {
                    recursiveDeleteWeb(subWeb, rootWebsIds);
                }
            }
        }
        deleteListsFromWeb(web);
        cacheManager.deleteFilesCacheForWeb(web);
        ContentValues contentValues = new ContentValues();
        // Detaches whatever children remain, namely the skipped root webs, so no row keeps
        // pointing at the web deleted next.
        contentValues.putNull("parentWebRowId");
        database.update(
                "Webs", 
                contentValues, 
                "parentWebRowId=:parentWebRowId", new String[] { String.valueOf(web.getRowId()) });
        
        // Webs are keyed by serial here, while saveWebCollection updates by rowId with the same
        // value.
        SqliteUtils.deleteOneOrThrow(
                database,
                "Webs",
                "serial=:rowId", new String[] { String.valueOf(web.getRowId()) });
    }
    
    private void deleteWeb(Web web) {
        // Root web ids are read once per deletion and reused through the whole recursion.
        List<Integer> rootWebsIds = getAllRootsWebsIds(); 
        recursiveDeleteWeb(web, rootWebsIds);
    }
    
    /**
     * Delete all the lists in the passed web.
     */
    private void deleteListsFromWeb(Web web) {
        // Order matters here. The cache item and sync state deletes find their rows through an
        // EXISTS on Lists, so they must run before the Lists rows are removed. Otherwise nothing
        // would match and those rows would stay behind.
        deleteListsCacheItems(web);
        // remove old list item tables 
        itemsAdapter.deleteListItemsTablesForWeb(web);
        // remove list synchronize state
        deleteSyncListsForWeb(web);
        recentItemsAdapter.deleteRecentDocumentsForWeb(web);
        database.delete(
                "Lists", 
                "webRowId=:webRowId", new String[] { String.valueOf(web.getRowId()) });
    }
    
    /**
     * delete all cache items for specific web
     */
    private void deleteListsCacheItems(Web web) {
        // CacheItems are tied to a list by its serial, whereas ListSyncState below is tied by list
        // name only.
        String existsClause = "EXISTS (SELECT * FROM Lists list WHERE list.webRowId=:webRowId AND CacheItems.listRowId=list.serial)";
        
        database.delete(
                "CacheItems", 
                existsClause, new String[] { String.valueOf(web.getRowId()) });
    }

    /**
     * Delete from ListSyncState the synching state for the lists belonging to passed web.
     */
    private void deleteSyncListsForWeb(Web web) {
        // Matches by name, relying on list names being unique across all webs; checkListIsUnique
        // keeps that true on insert.
        String existsClause = 
            "EXISTS (SELECT * FROM Lists list WHERE list.webRowId=:webRowId AND ListSyncState.listName=list.name)";
        database.delete(
                "ListSyncState", 
                existsClause, new String[] { String.valueOf(web.getRowId())});
    }
    
    /**
     * Delete from ListSyncState the synching state for the <i>list</i>.
     */
    private void deleteSyncStateForList(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list) {
        database.delete(
                "ListSyncState", 
                "listName=:listName", new String[] { String.valueOf(list.getName()) });
    }
    
    /**
     * Delete a list from the database.
     */
    private void deleteList(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list) {
        // The files cache and cache items go before the Lists row, as both are reached through the
        // list. The Lists row itself is deleted by name.
        cacheManager.deleteFilesCacheForList(list);
        deleteCacheItemsForList(list);
        itemsAdapter.deleteListItemsTable(list.getRowId());
        deleteSyncStateForList(list);
        SqliteUtils.deleteOneOrThrow(
                database, 
                "Lists", 
                "name=:name", new String[] { list.getName() });
    }
    
    /**
     * Saves a ROOT web into the database and links it to the <i>site</i>.<br />
     * The site will have the web's row id as its root web row id.
     * @param web The web to be saved.
     * @throws DataAdapterException If a consistency error is found.
     */
    @Override
    public synchronized void saveRootWeb(Web web, Site site) throws DataAdapterException {
        // Nothing is written when the site is missing: returning before setTransactionSuccessful
        // ends the transaction without a commit. A web with no row id yet is found by guid, so an
        // existing web with that guid is updated rather than duplicated.
        database.beginTransaction();
        try {
            if (!existsSite(site.getRowId())) {
                return;
            }
            saveWeb(web, (List<Web>)null, null /* inserts a root web*/);
            // The site's rootWebRowId is written in the same transaction as the web, so a site
            // never points at a web row that failed to save.
            updateSiteWithWeb(site, web);
            
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }
    
    /**
     * Saves a <i>web</i> that is the root of an island of the <i>site</i>.
     */
    @Override
    public synchronized void saveWeb(Web web, Site site) throws DataAdapterException {
        database.beginTransaction();
        try {
            if (!existsSite(site.getRowId())) {
                return;
            }
            // The site's row id is stored as islandRootSiteRowId, which makes this web the root of
            // an island owned by the site; recursiveGetSite stops at such webs.
            saveWeb(web, (List<Web>)null, site.getRowId());
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }
    
    /**
     * Marks the Web as recently used. The web must already be saved in the offline database.
     */
    @Override
    public synchronized void markWebAsRecent(Web web) {
        recentItemsAdapter.markWebAsRecent(web);
    }
    
    /**
     * Returns the list of recently used webs.
     * @param limit The maximum size of returned collection.
     */
    @Override
    public synchronized List<RecentWeb> getRecentWebs(int limit) {
       return recentItemsAdapter.getRecentWebs(limit);
    }
    
    /**
     * Retrieves the up-to-date local version of the Web to save.<br>
     * This object has ROW ID.
     */
    private Web getWeb(Web web, List<Web> localWebsSameParent) {
        // A row id of zero or less means the caller's object is not bound to a row yet. It is
        // matched by guid, first among the siblings already loaded and then in the database. A
        // positive row id is trusted and the caller's own object is returned, which saveWeb
        // detects with ==.
        Web localWeb;
        if (web.getRowId() <= 0) {
            localWeb = null;
            if (localWebsSameParent != null && localWebsSameParent.size() > 0) {
                for (Web item : localWebsSameParent) {
                    if (item.getGuid().equals(web.getGuid())) {
                        localWeb = item;
                        break;
                    }
                }
            }
            if (localWeb == null) {
                localWeb = getWebWithGuid(web.getGuid());
            }
        }
        else {
            localWeb = web;
        }
        return localWeb;
    }
    
    /**
     * Inserts or updates the <i>web</i>.<br/>
     * @param web The web to be saved.
     * @throws DataAdapterException If the web is already saved under a different parent.
     */
    private void saveWeb(Web web, List<Web> localWebsSameParent, Integer islandRootSiteRowId) throws DataAdapterException {
        Web localWeb = getWeb(web, localWebsSameParent);
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", web.getTitle());
        contentValues.put("url", web.getUrl());
        JSONMapper.putAttributes(contentValues, "attributes", web.getAttributes());
        contentValues.put("guid", web.getGuid());
        // A parentWebRowId of zero or less means no parent, and on update it leaves the stored
        // parent as it is.
        long parentWebRowId = web.getParentWebRowId();
        if (localWeb != null) { // update
            if (parentWebRowId > 0) {
                long localParentWebRowId = localWeb.getParentWebRowId();
                // The parent is written when the caller's object already carried the row id, or
                // when the stored web has no parent. A different stored parent is a structure
                // conflict. Example: stored parent 5 with incoming 7 throws, while incoming 5
                // changes nothing.
                if (localWeb == web || localParentWebRowId <= 0) {
                    contentValues.put("parentWebRowId", parentWebRowId);
                }
                else if (localParentWebRowId != parentWebRowId) {
                    throw new DataAdapterException(App.getContext().getString(R.string.site_structure_conflict_error));
                }
            }
            
            if (islandRootSiteRowId != null) {
                contentValues.put("islandRootSiteRowId", islandRootSiteRowId);
            }
            
            SqliteUtils.updateOneOrThrow(
                    database, 
                    "Webs", 
                    contentValues, 
                    "serial=:rowId", new String[] { String.valueOf(localWeb.getRowId()) });
            
            // Copies the row id back, so later saves in the same batch update this row.
            web.setRowId(localWeb.getRowId());
        }
        else { // insert
            // New webs start with both child flags false. getWebCollection and getListCollection
            // therefore return null for them until their collections are saved.
            contentValues.put("childWebsSaved", false);
            contentValues.put("childListsSaved", false);
            if (parentWebRowId > 0) {
                contentValues.put("parentWebRowId", parentWebRowId);
            }
            else {
                contentValues.putNull("parentWebRowId");
            }
            
            contentValues.put("islandRootSiteRowId", islandRootSiteRowId == null ? null : islandRootSiteRowId);
            
            int rowId = (int) database.insertOrThrow(
                    "Webs", 
                    null, 
                    contentValues);
            web.setRowId(rowId);
        }
    }
    
    
    /*
     * Lists
     * 
     */
    @Override
    public synchronized void saveListCollection(Web web, List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> listsToSave) throws DataAdapterException {
        // As in saveWebCollection, the web is found by guid, and an unknown web makes the call a
        // no-op.
        Web localWeb = getWebWithGuid(web.getGuid());
        if (localWeb == null) {
            return;
        }
        
        List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> localLists = getListCollection(localWeb);
        List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> listToDelete = null;
        if (localLists != null) {
            for (com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List localList : localLists) {
                // Matching goes through List.equals. A matched incoming list inherits the local
                // row id, which is what makes isInsert false below.
                int listIndex = listsToSave.indexOf(localList);
                if (listIndex < 0) {
                    if (listToDelete == null) {
                        listToDelete = new ArrayList<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List>();
                    }
                    listToDelete.add(localList);
                }
                else {
                    com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List listToSave = listsToSave.get(listIndex);
                    listToSave.setRowId(localList.getRowId());  // keep the same rowId
                }
            }
        }

        
        database.beginTransaction();
        try {
            if (listToDelete != null) {
                for (com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List l : listToDelete) {
                    deleteList(l);
                }
            }
            
            for (com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list : listsToSave) {
                
                // Row id 0 means no local list matched. A new list whose name is already used by a
                // list of another web throws, and everything rolls back, including the deletions
                // above.
                boolean isInsert = list.getRowId() == 0;
                if (isInsert) {
                    checkListIsUnique(list.getName());
                }
                // Metadata (fields, content types, views) is not written here. It stays unchanged
                // on update and is absent on insert until saveList runs.
                insertOrUpdateOrThrow(list, localWeb.getRowId(), isInsert, false);
            }

            ContentValues contentValues = new ContentValues();
            // Marks the web, so an empty list collection reads as empty rather than never fetched.
            contentValues.put("childListsSaved", true);
            SqliteUtils.updateOneOrThrow(
                    database,
                    "Webs",
                    contentValues,
                    "rowId=:rowId", new String[] { String.valueOf(localWeb.getRowId())});
            
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }
    
    /**
     * Throws if a list with the same name is already saved.
     */
    private void checkListIsUnique(String listName) throws DataAdapterException {
        if (existsList(listName)) {
            throw new DataAdapterException(App.getContext().getString(R.string.site_structure_conflict_error));
        }
    }
    
    @Override
    public synchronized boolean saveListOfflineItems(
            com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, 
            List<Item> itemsToSave,
            List<DeletedItem> itemsToDelete,
            String changeToken,
            String nextPage,
            boolean mustReset) throws DataAdapterException {
        
        // Reading the sync state, saving the items and writing the new state share one
        // transaction, so a failure keeps the previous page's state.
        database.beginTransaction();
        try {
            ListSyncState lss = getListSyncState(list.getName());
            // No ListSyncState row means sync is not enabled for the list: nothing is saved and
            // false is returned.
            if (lss == null) {
                return false;
            }
            
            // syncDate is only set when the last page arrives. It therefore stays null through
            // every page of the first sync, and again after resetListSync.
            boolean isFirstSync = lss.getSyncDate() == null;
            boolean hasChangeToken = !TextUtils.isEmpty(changeToken);
            
            // Stored items are reset when the caller asks for it, or on a first sync that brings a
            // non-empty change token.
            this.itemsAdapter.saveListItems(list, itemsToSave, itemsToDelete, mustReset || (isFirstSync && hasChangeToken));
            
            // An empty nextPage marks the last page, and only then does syncDate move forward.
            if (TextUtils.isEmpty(nextPage)) {
                lss.setSyncDate(new Date());
            }
            // A null token keeps the previous one. An empty string replaces it, but does not count
            // as a token for the reset decision above.
            if (changeToken != null) {
                lss.setSyncToken(changeToken);                
            }
            // Always overwritten, so a null clears a previous continuation.
            lss.setNextPage(nextPage);
            
            // Counts are recomputed from the stored items rather than adjusted, so they match the
            // table after this page.
            OfflineListDownloadStatusDTO summary = this.itemsAdapter.getDownloadStatusSummary(list);
            lss.setListItemsCount(summary.getItemsCount());
            lss.setListMustDownloadCount(summary.getMustDownloadCount());
            lss.setListDownloadErrorCount(summary.getDownloadErrorCount());

            insertOrUpdateOrThrow(lss, false);
            list.setSyncState(lss);
            
            database.setTransactionSuccessful();

            return true;
        }
        finally {
            database.endTransaction();
        }
    }
    

    @Override
    public synchronized void saveListCacheItems(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, List<Item> itemsToSave) {
        saveListCacheItems(list, itemsToSave, null /*in root folder*/);
    }
    
    @Override
    public synchronized void saveListCacheItems(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, List<Item> itemsToSave, Item folderItem) {
        // Replaces the cached items of one folder only; the list's other folders keep theirs. The
        // delete and the inserts commit together.
        database.beginTransaction();
        String folderPath = folderItem != null? folderItem.getItemPath() : null /*in root folder*/;
        try {
            deleteCacheItemsForListInFolder(list, folderPath);
            for (Item item : itemsToSave) {
                saveCacheItem(list, item);
            }
            
            ContentValues contentValues = new ContentValues();
            contentValues.put("childItemsSaved", true);
            SqliteUtils.updateOneOrThrow(
                    database,
                    "Lists",
                    contentValues,
                    "rowId=:rowId", new String[] { String.valueOf(list.getRowId()) });
            
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }
    
    /**
     * Deletes the items for the passed list.
     * @param list The list.
     */
    private void deleteCacheItemsForList(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list) {
        String parsedRowId = String.valueOf(list.getRowId());
        database.delete(
                "CacheItems",  
                "listRowId=:listRowId", new String[] { parsedRowId });
    }
    
    /**
     * Deletes the items for the passed list belonging to the passed folder.
     * @param list The list.
     * @param folderPath The path of the folder whose items need to be deleted. If <b>null</b>, the items belonging to the root folder are deleted.
     */
    private void deleteCacheItemsForListInFolder(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, String folderPath) {
        String parsedRowId = String.valueOf(list.getRowId());
        String[] params;
        if (folderPath != null) {
            params = new String[]{
                    parsedRowId,
                    folderPath
            };
        }
        else {
            // Root folder items are matched by the list's root folder path, not by NULL, since
            // "folder = NULL" never matches in SQL. That path comes from the list's properties,
            // which are loaded first.
            list.loadProperties();
            params = new String[]{
                    parsedRowId, 
                    list.getRootFolderAsRelativePath() 
            };
        }
        // Placeholders bind by position, listRowId first and folder second, matching the order of
        // params.
        database.delete(
                "CacheItems",  
                "listRowId=:listRowId AND folder=:folderPath", 
                params);
    }
    
    private void saveCacheItem(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, Item item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", item.getID());
        contentValues.put("title", item.getTitle());
        contentValues.put("iconName", ItemIconHelper.getItemIconName(item));
        // Booleans are stored as 1/0 and read back with getInt() > 0.
        contentValues.put("isDocument", item.isDocument());
        String modifiedDate = SqliteUtils.format(item.getModifiedDate());
        contentValues.put("modifiedDate", modifiedDate);
        contentValues.put("fileName", item.getFileName());
        contentValues.put("description", item.getDescription());
        contentValues.put("isFolder", item.isFolder());
        // Root folder items must carry the same relative root path here, since root folder lookups
        // and deletes compare against it.
        contentValues.put("folder", item.getFolderPath());
        contentValues.put("listRowId", list.getRowId());
        JSONMapper.putAttributes(contentValues, "attributes", item.getAttributes());
        
        int rowId = (int) database.insertOrThrow(
                "CacheItems", 
                null, 
                contentValues);
        item.setRowId(rowId);
    }
    
    private void insertOrUpdateOrThrow(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, int webRowId, boolean isInsert, boolean updateMetadata) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", list.getName());
        contentValues.put("title", list.getTitle());
        contentValues.put("url", list.getUrl());
        // childItemsSaved is set only on insert, so an update never clears a list already marked
        // as having cached items.
        if (isInsert) {
            contentValues.put("childItemsSaved", false);
        }
        JSONMapper.putAttributes(contentValues, "attributes", list.getAttributes());
        
        // Also written on update, so an update can move the list to another web.
        contentValues.put("webRowId", webRowId);
        
        if (updateMetadata) {
            String contentTypes = JSONMapper.contentTypesToJSONString(list.getContentTypes());
            contentValues.put("contentTypes", contentTypes);
            
            String fields = JSONMapper.fieldsToJSONString(list.getFields());
            contentValues.put("fields", fields);
            
            String views = JSONMapper.viewsToJSONString(list.getViews());
            contentValues.put("views", views);
        }
        
        // The insert copies the new row id to the list. Updates match by name, relying on list
        // names being unique.
        if (isInsert) { // insert
            int rowId = (int) database.insertOrThrow(
                    "Lists", 
                    null, 
                    contentValues);
            list.setRowId(rowId);
        }
        else {
            // update
            SqliteUtils.updateOneOrThrow(
                    database, 
                    "Lists", 
                    contentValues, 
                    "name = :name", new String[] { list.getName() });
        }
        
    }
    /**
     * Only updates a list already stored under this name, and always rewrites its metadata; it
     * never inserts. Returns false when the web row or the list is missing.
     */
    @Override
    public synchronized boolean saveList(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list) {        
        boolean saved = false;
        int webRowId = list.getWebRowId();
        if (existsWeb(webRowId)) {
            Integer localListRowId = getListRowId(list.getName());
            if (localListRowId != null) {
                list.setRowId(localListRowId);
                insertOrUpdateOrThrow(list, webRowId, false /*isInsert*/, true /*updateMetadata*/);
                saved = true;
            }
        }
        return saved;
    }
    
    @Override
    public synchronized Integer getListRowId(String listName) {        
        Cursor cursor = database.query(
                "Lists", 
                new String[] { "serial" }, 
                "name = :name",
                new String[] { listName }, 
                null,
                null,
                null);
        try {
            if (!cursor.moveToNext()) {
                return null;
            }
            
            return cursor.getInt(0);
        }
        finally {
            cursor.close();
        }
    }
    
    /**
     * Retrieves a list along with its synchronization state and metadata.
     */
    @Override
    public synchronized com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List getList(Web web, String name) {
        StringBuilder sql = new StringBuilder();
        // Column order must match loadListFromCursor, which reads the first ten by position. The
        // LEFT OUTER JOIN yields NULL sync columns for lists not in sync, and "s.listName IS NOT
        // NULL" turns that into a 0/1 flag at index 3. fields, contentTypes and views are read by
        // name.
        sql.append("SELECT l.serial, l.webRowId, l.attributes, s.listName IS NOT NULL, s.syncDate, s.syncToken, s.nextPage, s.listItemsCount, s.listMustDownloadCount, s.listDownloadErrorCount, l.fields, l.contentTypes, l.views")
        .append(" FROM ").append("Lists").append(" as l ")
        .append(" LEFT OUTER JOIN ").append("ListSyncState").append(" as s ")
        .append(" ON l.name = s.listName ")
        .append(" WHERE l.name = :name");
        Cursor cursor = database.rawQuery(sql.toString(), new String[] { name });
        try {
            if (!cursor.moveToNext()) {
                return null;
            }
            return loadListFromCursor(web, cursor);
        }
        finally {
            cursor.close();
        }
    }
    
    @Override
    public synchronized com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List getList(String listName) {
        // A null web makes loadListFromCursor keep webRowId. The web and its site are then loaded
        // and attached.
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = getList(null, listName);
        if (list == null) {
            return null;
        }
        
        Web web = getWeb(list.getWebRowId());
        list.setWeb(web);
        
        Site site = getSite(web);
        web.setSite(site);
        
        return list;
    }
    
    /**
     * Returns the lists linked to the web.
     * @param web The web.
     * @return Collection of lists with ListSyncState object linked to them according the list name and web row id.
     */
    @Override
    public synchronized List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> getListCollection(Web web) {
        List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> lists = null;

        // A non-positive row id means the web object is not bound yet. It is resolved by guid, and
        // null is returned if the guid is unknown.
        int webRowId = web.getRowId();
        if (webRowId <= 0) {
            Web localWeb = getWebWithGuid(web.getGuid());
            if (localWeb == null) {
                return null;
            }
            webRowId = localWeb.getRowId();
        }
        
        StringBuilder sql = new StringBuilder();
        // This query leaves out fields, contentTypes and views, so lists loaded here carry no
        // metadata.
        sql.append("SELECT l.serial, l.webRowId, l.attributes, s.listName IS NOT NULL, s.syncDate, s.syncToken, s.nextPage, s.listItemsCount, s.listMustDownloadCount, s.listDownloadErrorCount")
        .append(" FROM ").append("Lists").append(" as l ")
        .append(" LEFT OUTER JOIN ").append("ListSyncState").append(" as s ")
        .append(" ON l.name = s.listName ")
        .append(" WHERE l.webRowId = :webRowId");
        Cursor cursor = database.rawQuery(sql.toString(), new String[] { String.valueOf(webRowId) });
        try {
            // On a fresh cursor isAfterLast() is true only when there are no rows. The result is
            // then an empty list if the web's lists were saved, and null if they were never
            // fetched.
            if (cursor.isAfterLast()) {
                if (hasSavedChildLists(webRowId)) {
                    lists = new ArrayList<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List>();
                }
                return lists;
            }
            
            lists = new ArrayList<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List>();
            while (cursor.moveToNext()) {
                com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = loadListFromCursor(web, cursor);
                lists.add(list);
            }
        }
        finally {
            cursor.close();
        }
        
        return lists;
    }
    
    @Override
    public synchronized Item getOfflineItem(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List fullList, String itemID) {
        return this.itemsAdapter.getOfflineItem(fullList, itemID);
    }
    
    @Override
    public synchronized GetListItemsResponse getListOfflineItems(GetListItemsRequest request) throws DataAdapterException {
        return this.itemsAdapter.getListOfflineItems(request);
    }
    
    /* 
     * Cache Items
     * 
     */
    @Override
    public synchronized List<ItemDTO> getListCacheItems(String listName, Item folderItem) {
        // get the list, for the querying
        List<ItemDTO> items = null;
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = getList(listName);
        if (list == null) {
            return items;
        }
        
        int listRowId = list.getRowId();
        String folderPath = folderItem != null? folderItem.getItemPath() : null /*in root folder*/;
        // Null when the list is unknown or not yet stored.
        if (listRowId <= 0) {
            return items;
        }

        // querying
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT i.serial, i.id, i.title, i.iconName, i.isDocument, i.modifiedDate, i.fileName, i.description, i.isFolder, l.name FROM CacheItems i INNER JOIN Lists l ON l.serial = i.listRowId WHERE listRowId = :listRowId AND i.folder = :folderPath");
        String parsedRowId = String.valueOf(listRowId);
        String[] queryparams;
        if (folderPath != null) {
            queryparams = new String[]{
                    parsedRowId, 
                    String.valueOf(folderPath)
            };
        }
        else {
            // Same root folder rule as in deleteCacheItemsForListInFolder: a null folder means the
            // list's root folder path.
            list.loadProperties();
            queryparams = new String[]{ 
                    parsedRowId, 
                    list.getRootFolderAsRelativePath() 
            };
        }
        Cursor cursor = database.rawQuery(sql.toString(), queryparams);
        try {

            if (cursor.isAfterLast()) {
                // childItemsSaved is kept per list, not per folder. Once any folder of the list
                // has been cached, a folder never cached also returns an empty list rather than
                // null.
                if (hasSavedChildItems(listRowId)) {
                    items = new ArrayList<ItemDTO>();
                }
                return items;
            }
            
            items = new ArrayList<ItemDTO>();
            while (cursor.moveToNext()) {
                ItemDTO item = loadItemDTOFromCursor(cursor);
                items.add(item);
            }
        }
        finally {
            cursor.close();
        }
        
        return items;
    }
    
    @Override
    public synchronized List<ItemDTO> getListCacheItems(String listName) {
        return getListCacheItems(listName, null /*in root folder*/);
    }
    
    @Override
    public synchronized Item getListCacheItem(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, String itemId) {
        int listRowId = list.getRowId();
        Item item = null;
        if (listRowId <= 0) {
            return item;
        }
        
        StringBuilder sql = new StringBuilder();
        // Only serial and attributes are read, at the positions loadItemFromCursor expects. If
        // several rows share the id, the first one is used.
        sql.append("SELECT serial, attributes FROM CacheItems WHERE listRowId = :listRowId AND id = :itemId");
        Cursor cursor = database.rawQuery(
                sql.toString(), 
                new String[]{ 
                    String.valueOf(listRowId), 
                    String.valueOf(itemId) 
                }
        );
        try {

            if (cursor.isAfterLast()) {
                return item;
            }
            
            cursor.moveToNext();
            item = loadItemFromCursor(list, cursor);
        }
        finally {
            cursor.close();
        }
        
        return item;
    }

    @Override
    public synchronized void markDocumentAsRecent(Item item) {
        this.recentItemsAdapter.markDocumentAsRecent(item);
    }
    
    @Override
    public synchronized Cursor getRecentDocuments() {
        return this.recentItemsAdapter.getRecentDocuments();
    }
    
    private boolean existsList(String listName) {
        return getListRowId(listName) != null;
    }
    
    /**
     * Also false when the web row does not exist.
     */
    private boolean hasSavedChildWebs(int webRowId) {
        Cursor cursor = database.query(
                "Webs", 
                new String[] { "childWebsSaved" }, 
                "rowId=:webRowId",
                new String[] { String.valueOf(webRowId) }, 
                null,
                null,
                null);
        try {
            if (!cursor.moveToNext()) {
                return false;
            }
            
            return cursor.getInt(0) != 0;
        }
        finally {
            cursor.close();
        }
    }
    
    private boolean hasSavedChildLists(int webRowId) {
        Cursor cursor = database.query(
                "Webs", 
                new String[] { "childListsSaved" }, 
                "rowId=:webRowId",
                new String[] { String.valueOf(webRowId) }, 
                null,
                null,
                null);
        try {
            if (!cursor.moveToNext()) {
                return false;
            }
            
            return cursor.getInt(0) != 0;
        }
        finally {
            cursor.close();
        }
    }

    private boolean hasSavedChildItems(int listRowId) {
        Cursor cursor = database.query(
                "Lists", 
                new String[] { "childItemsSaved" }, 
                "rowId=:listRowId",
                new String[] { String.valueOf(listRowId) }, 
                null,
                null,
                null);
        try {
            if (!cursor.moveToNext()) {
                return false;
            }
            
            return cursor.getInt(0) != 0;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Retrieve the complete list of sites, ordered by their configured order. 
     * @return The collection of sites.
     */
    @Override
    public synchronized List<Site> getSiteCollection() {
        String sql =
                SQLiteQueryBuilder.buildQueryString(false, "Sites",
                        SITES_TABLE_COLUMNS, null /*where*/, null, null, "[order]", null);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            List<Site> result = new ArrayList<Site>();
            while (cursor.moveToNext()) {
                Site site = loadSiteFromCursor(cursor);
                result.add(site);
            }
            return result;
        }
        finally {
            cursor.close();
        }
    }

    private Site recursiveGetSite(Web web, List<Integer> rootWebsIds) {
        Site site;
        // The island root check comes first, so a web that is both an island root and some site's
        // root web resolves to the island's site. Otherwise the walk climbs parents, and each
        // chain must end at an island root or a root web.
        if (web.isIslandRoot()) {
            site = getSite(web.getIslandRootSiteRowId());
        }
        else if (rootWebsIds.contains(web.getRowId())) {
            // root web reached
            site = getSite("rootWebRowId = :webRowId", new String[]{ String.valueOf(web.getRowId()) });
        }
        else {
            // try again recursively
            Web parentWeb = getWeb((int)web.getParentWebRowId());
            site = recursiveGetSite(parentWeb, rootWebsIds);
        }
        return site;
    }
    
    /**
     * Get the Site thet own the passed <i>web</i>.
     * @param web A web to get the site that owns it.
     * @return A site that owns the web.
     */
    private Site getSite(Web web) {
        List<Integer> rootWebsIds = getAllRootsWebsIds();
        return recursiveGetSite(web, rootWebsIds);
    }
    
    /**
     * Tries to find a {@link Site Site} that owns the location passed in <i>uri</i>.
     * @param uri A uri repesenting a place in SharePoint.
     * @return A site that owns the uri.
     */
    @Override
    public synchronized Site getSite(URI uri) {
        // Picks the matching site with the longest URL string. Example: with sites ending in /a
        // and /a/b, a uri under /a/b/c gives the /a/b site. Equal lengths keep the earlier site in
        // [order]. Null if no site matches.
        List<Site> sites = getSiteCollection();
        Site candidateSite = null;
        int largestMatch = 0;
        for (Site site : sites) {
            URI siteUri = site.getURI();
            if (URIUtils.isURIChildOf(uri, siteUri)) {
                String siteUriStr = siteUri.toString();
                if (siteUriStr.length() > largestMatch) {
                    candidateSite = site;
                    largestMatch = siteUriStr.length();
                }
            }
        }   
        return candidateSite;
    }

    private Site loadSiteFromCursor(Cursor cursor) {
        Site site = new Site();
        // Reads by position, in SITES_TABLE_COLUMNS order.
        int i=0;
        site.setRowId(cursor.getInt(i++));
        site.setTitle(cursor.getString(i++));
        site.setUrl(cursor.getString(i++));
        site.setOrder(cursor.getInt(i++));
        // The stored ordinal indexes AUTHENTICATION_METHODS; a value outside its range throws
        // ArrayIndexOutOfBoundsException.
        site.setAuthenticationMethod(AUTHENTICATION_METHODS[cursor.getInt(i++)]);
        // the settings column is not read
        i++;
        int accountId = cursor.getInt(i++);
        // An accountId of zero or less leaves the site without an account.
        if (accountId > 0) {
            site.setAccount(getAccountWithId(accountId));
        }
        site.setRootWebRowId(cursor.getInt(i++));
        site.setIsPreConfigured(cursor.getInt(i++) == 1);
        return site;
    }
    
    /**
     * Requires a site with an account. A null settings object leaves the column out, so an update
     * keeps the stored settings.
     */
    private ContentValues getSiteContentValues(Site site) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", site.getTitle());
        contentValues.put("url", site.getUrl());
        contentValues.put("[order]", site.getOrder());
        contentValues.put("authenticationMethod", site.getAuthenticationMethod().ordinal());
        contentValues.put("accountId", site.getAccount().getRowId());
        contentValues.put("isPreConfigured", site.isPreConfigured() ? 1 : 0);
        putSettings(contentValues, "settings", site.getSettings());
        return contentValues;
    }

    /**
     * Inserts the <i>site</i> into SQLite database.
     */
    @Override
    public synchronized void insertSite(Site site) {
        
        ContentValues contentValues = getSiteContentValues(site);
        int rowId = (int) database.insertOrThrow(
                "Sites", 
                null, 
                contentValues);
        site.setRowId(rowId);
    }
    
    @Override
    public synchronized void updateSite(Site site) {
        ContentValues contentValues = getSiteContentValues(site);
        database.update(
                "Sites", 
                contentValues, 
                "serial = :rowId", 
                new String[] { String.valueOf(site.getRowId()) });
    }

    /**
     * Deletes the Site whose <i>rowId</i> is <i>siteRowId</i>, along with its orphaned root web and its islands.
     */
    @Override
    public synchronized void deleteSite(int siteRowId) {
        // The site row is deleted before the orphan check on purpose. removeWebIfOrphaned asks
        // Sites for all root web ids, and this site's own link must not count. The web then goes
        // only if no other site still uses it as root. Islands are removed afterwards, all in one
        // transaction.
        database.beginTransaction();
        try {
            Site site = getSite(siteRowId);
            if (site != null) {
                // getRootWeb uses the rootWebRowId already loaded into the site object, not the
                // row about to be deleted.
                Web web = getRootWeb(site);
                database.delete("Sites", "serial=:rowId", new String[]{ String.valueOf(site.getRowId()) });
                if (web != null) {
                    removeWebIfOrphaned(web);
                }
                deleteAllIslandsForSite(siteRowId);
            }
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }
    
    private void deleteAllIslandsForSite(int siteRowId) {
        Cursor cursor = database.query(
                "Webs", 
                new String[] { 
                    "serial",
                    "title",
                    "url",
                    "attributes",
                    "parentWebRowId",
                    "guid",
                    "childWebsSaved",
                    "childListsSaved",
                    "islandRootSiteRowId"
                    }, 
                "islandRootSiteRowId=:siteRowId",
                new String[] { String.valueOf(siteRowId) }, 
                null,
                null,
                null);
        
        try {
            while (cursor.moveToNext()) {
                Web web = loadWebFromCursor(cursor);
                deleteWeb(web);
            }
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Looks up in the database a Site matching the <i>where</i> clause.
     * @return The found Site, null otherwise.
     */
    private Site getSite(String where, String[] args) {
        String sql =
                SQLiteQueryBuilder.buildQueryString(false, "Sites",
                        SITES_TABLE_COLUMNS, where, null, null, null, null);
        Cursor cursor = database.rawQuery(sql, args);
        try {
            // Only the first matching site is returned.
            if (!cursor.moveToFirst()) {
                return null;
            }
            
            return loadSiteFromCursor(cursor);
        }
        finally {
            cursor.close();
        }
    }
    
    @Override
    public synchronized Site getSite(int siteRowId) {
        return getSite("serial = :rowId", new String[] { String.valueOf(siteRowId) });
    }
    
    /**
     * Checks whether a site whose <i>rowId</i> is <i>siteRowId</i> exists in the database.
     */
    @Override
    public synchronized boolean existsSite(int siteRowId) {
        return getSite(siteRowId) != null;
    }

    /**
     * Removes the Web from the database if nothing else is pointing to it:
     * <ul>
     * <li>It's not a ROOT web</li>
     * <li>The web doesn't have any parent.(<code>web.getParentWebRowId() <= 0</code>)</li>
     * </ul>
     */
    private void removeWebIfOrphaned(Web web) {
        // Deletes a web only when it has no parent and is not the root of any remaining site; its
        // non-root subtree goes with it.
        if (web.getParentWebRowId() <= 0) {
            List<Integer> rootWebRowIds = getAllRootsWebsIds();
            if (!rootWebRowIds.contains(web.getRowId())) {
                deleteWeb(web);
            }
        }
    }
    
    private void updateSiteWithWeb(Site site, Web web) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("rootWebRowId", web.getRowId());
        SqliteUtils.updateOneOrThrow(
                database,
                "Sites",
                contentValues,
                "serial=:rowId", new String[] { String.valueOf(site.getRowId())});
        // Keeps the caller's site object in step with the row.
        site.setRootWebRowId(web.getRowId());
    }

    /**
     * Queries the offline database to retrieve the list of all available accounts. 
     * @return The collection of accounts.
     */
    @Override
    public synchronized List<Account> getAccountCollection() {
        return this.accountsAdapter.getAccountCollection();
    }

    /**
     * Inserts the <i>account</i> into the offline database.
     * @param account The account to insert.
     */
    @Override
    public synchronized void insertAccount(Account account) {
        this.accountsAdapter.insertAccount(account);
    }

    /**
     * Searches in the database a account whose <i>rowId</i> is <i>accountId</i>.
     * @param accountId The rowId of account to get.
     * @return The found account.<br>
     * null if the account is not found
     */
    @Override
    public synchronized Account getAccountWithId(int accountId) {
        return this.accountsAdapter.getAccount("serial = :rowId", new String[] {
            String.valueOf(accountId)
        });
    }

    /**
     * Searches in the database a account whose <i>alias</i> is <i>alias</i>.
     * @param alias The alias of account to get.
     * @return The found account.<br>
     * null if the account is not found
     */
    @Override
    public synchronized Account getAccountWithAlias(String alias) {
        return this.accountsAdapter.getAccount("alias = :alias", new String[] {
            alias
        });
    }

    /**
     * Retrieves the default account from the database.
     * @return The default account or null if none is set as default.
     */
    @Override
    public synchronized Account getDefaultAccount() {
        return this.accountsAdapter.getAccount("isDefault = 1", new String[] {});
    }

    
    /**
     * Updates the passed Account into the database.
     * @param account The account to update.
     */
    @Override
    public synchronized void updateAccount(Account account) {
        this.accountsAdapter.updateAccount(account);
    }

    /**
     * A null settings object leaves the column unset. Properties.store also writes a timestamp
     * comment line, so the stored text differs between saves of equal settings.
     */
    private void putSettings(ContentValues contentValues, String settingsColumn, Properties settings) {
        if (settings == null) {
            return;
        }
        
        StringWriter settingsWriter = new StringWriter();
        try {
            settings.store(settingsWriter, null);
        } catch (IOException e) {
            // Not really possible
            e.printStackTrace();
        }
        contentValues.put(settingsColumn, settingsWriter.toString());
    }
    
    @Override
    public synchronized List<Web> getWebCollection(Web parentWeb) {
        // The parent's site is copied to each child rather than resolved again.
        Site site = parentWeb.getSite();
        int rowId = parentWeb.getRowId();
        if (rowId <= 0) {
            Web localWeb = getWebWithGuid(parentWeb.getGuid());
            if (localWeb == null) {
                return null;
            }
            rowId = localWeb.getRowId();
        }
        
        return getWebCollection(rowId, site);
    }
    
    /**
     * Returns null for a non-positive row id, and for a parent whose children were never fetched.
     * An empty list means they were fetched and there are none.
     */
    private List<Web> getWebCollection(int rowId, Site site) {
        List<Web> webCollection = null;
        if (rowId > 0) {

            StringBuilder sql = new StringBuilder();
            sql.append("SELECT serial, title, url, attributes, parentWebRowId, guid, islandRootSiteRowId")
            .append(" FROM ").append("Webs")
            .append(" WHERE ").append("parentWebRowId = :rowId");
            Cursor cursor = database.rawQuery(sql.toString(), new String[] { String.valueOf(rowId) });
            try {

                if (cursor.isAfterLast()) {
                    if (hasSavedChildWebs(rowId)) {
                        webCollection = new ArrayList<Web>();
                    }
                    return webCollection;
                }
                
                webCollection = new ArrayList<Web>();
                while (cursor.moveToNext()) {
                    Web web = loadWebFromCursor(cursor);
                    web.setSite(site);
                    webCollection.add(web);
                }
            }
            finally {
                cursor.close();
            }
        }
        return webCollection;
    }
    
    private com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List loadListFromCursor(Web web, Cursor cursor) {
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List result = new com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List();
        // Expected layout: 0 serial, 1 webRowId, 2 attributes, 3 sync flag, 4 to 9 sync state.
        // After that come the optional fields, contentTypes and views, read by name.
        int i = 0;
        result.setRowId(cursor.getInt(i++));
        // With a web given, webRowId is skipped and the web is attached; with null, only the id is
        // kept.
        if (web == null) {
            result.setWebRowId(cursor.getInt(i++));
        }
        else {
            result.setWeb(web);
            i++;
        }
        if (!cursor.isNull(i)) {
            String jsonStr = cursor.getString(i);
            result.setAttributes(JSONMapper.attributesMapFromJSONString(jsonStr));
        }
        
        // Properties are loaded from the attributes before the sync state is built, because the
        // sync state needs the list name.
        result.loadProperties();
        
        // Advances past attributes even when that column was NULL.
        i++;
        
        // the sync state columns may be null when the list isn't synchronized
        boolean syncStateExists = cursor.getInt(i++) > 0;
        // When the flag is 0 the sync columns are not read, and the list gets no sync state.
        if (syncStateExists) {
            ListSyncState syncState = new ListSyncState();
            syncState.setListName(result.getName());
            syncState.setSyncDate(SqliteUtils.parseOrThrow(cursor.getString(i++)));
            syncState.setSyncToken(cursor.getString(i++));
            syncState.setNextPage(cursor.getString(i++));
            syncState.setListItemsCount(cursor.getInt(i++));
            syncState.setListMustDownloadCount(cursor.getInt(i++));
            syncState.setListDownloadErrorCount(cursor.getInt(i++));
            result.setSyncState(syncState);
        }
        
        // this info may not be available in the cursor
        String fieldsJsonStr = SqliteUtils.getStringValueIfColumnPresent(cursor, "fields");
        if (fieldsJsonStr != null) {
            List<Field> fields = JSONMapper.fieldsFromJSONString(fieldsJsonStr);
            result.setFields(fields);
        }
        
        String ctypesJsonStr = SqliteUtils.getStringValueIfColumnPresent(cursor, "contentTypes");
        if (ctypesJsonStr != null) {
            List<ContentType> contentTypes = JSONMapper.contentTypesFromJSONString(ctypesJsonStr);
            result.setContentTypes(contentTypes);
        }
        
        String viewsJsonStr = SqliteUtils.getStringValueIfColumnPresent(cursor, "views");
        if (viewsJsonStr != null) {
            List<View> views = JSONMapper.viewsFromJSONString(viewsJsonStr);
            // Views go through postLoadViews rather than a plain setter.
            result.postLoadViews(views);
        }
        
        return result;
    }
    
    private ItemDTO loadItemDTOFromCursor(Cursor cursor) {
        ItemDTO result = new ItemDTO();
        int i = 0;
        // Column order comes from the query in getListCacheItems.
        result.setRowId(cursor.getInt(i++));
        result.setId(cursor.getString(i++));
        result.setTitle(cursor.getString(i++));
        result.setIconName(cursor.getString(i++));
        result.setDocument(cursor.getInt(i++) > 0);
        result.setModifiedDate(SqliteUtils.parseOrThrow(cursor.getString(i++)));
        result.setFileName(cursor.getString(i++));
        result.setDescription(cursor.getString(i++));
        result.setFolder(cursor.getInt(i++) > 0);
        result.setListName(cursor.getString(i++));
        return result;
    }
    
    private Item loadItemFromCursor(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, Cursor cursor) {
        Item result = new Item();
        int i = 0;
        result.setRowId(cursor.getInt(i++));
        result.setList(list);
        // Properties are loaded only when attributes are present.
        if (!cursor.isNull(i)) {
            String jsonStr = cursor.getString(i);
            result.setAttributes(JSONMapper.attributesMapFromJSONString(jsonStr));
            result.loadProperties();
        }
        return result;
    }
    
    private Web loadWebFromCursor(Cursor cursor) {
        Web result = new Web();
        // Expected columns, in order: serial, title, url, attributes, parentWebRowId, guid,
        // islandRootSiteRowId. A NULL serial maps to row id 0, which the rest of the class treats
        // as not stored.
        int i = 0;
        if (!cursor.isNull(i)) {
            result.setRowId(cursor.getInt(i));
        }
        else {
            result.setRowId(0);
        }
        i++;
        result.setTitle(cursor.getString(i++));
        result.setUrl(cursor.getString(i++));
        if (!cursor.isNull(i)) {
            String jsonStr = cursor.getString(i);
            result.setAttributes(JSONMapper.attributesMapFromJSONString(jsonStr));
        }
        i++;
        result.setParentWebRowId(cursor.getInt(i++));
        result.setGuid(cursor.getString(i++));
        // islandRootSiteRowId stays unset when the column is NULL.
        if (!cursor.isNull(i)) {
            result.setIslandRootSiteRowId(cursor.getInt(i++));
        }
        return result;
    }

    private Web getWebFromCursor(Cursor cursor) {
        Web result = null;
        // Only the first row is used; null when there is none.
        if (cursor.moveToFirst()) {
            result = loadWebFromCursor(cursor);
        }
        return result;
    }

    /**
     * ***********************************************************************
     * 
     * Pending Document Updates
     * 
     * ************************************************************************
     */
    
    /**
     * Get the file path of the pending update document
     */
    @Override
    public synchronized String getPendingUpdateDocumentPath(DocumentPendingUpdate docPendingUpdate) {
        return this.puAdapter.getPendingUpdateDocumentPath(docPendingUpdate);
    }
    
    /**
     * Get the file path of the edited version of the document. If there is no
     * edited version, null is returned.
     * 
     * @param documentContentUri The content URI that identifies the document
     * @return The file path of the edited version of the document, if it exists.
     */
    @Override
    public synchronized String getEditedDocumentPath(Uri documentContentUri) {
        return this.puAdapter.getEditedDocumentPath(documentContentUri);
    }
    
    /**
     * Returns the path of the document. If the document has been edited, it
     * returns the edited path. Otherwise, returns the cached path. If the document hasn't been cached, null is returned.
     * 
     * @param contentUri The content URI that identifies the document
     * @return The edited or cached document
     */
    @Override
    public synchronized String getCachedDocumentPath(Uri contentUri) {
        // An edited copy takes precedence over the cached one. A missing cached file yields null
        // instead of an exception.
        String editedDocPath = getEditedDocumentPath(contentUri);
        if (editedDocPath == null) {
            try {
                return cacheManager.getCachePathForDocumentLatestVersion(contentUri);
            }
            catch (FileNotFoundException e) {
                return null;
            }
        }
        return editedDocPath;
    }
    
    /**
     * Returns the document metadata stored next to the cached document
     */
    @Override
    public synchronized DocumentMetadata getDocumentMetadata(String cachedDocumentPath) {
        // Null when the path is null, or the metadata file is missing, unreadable or not valid
        // JSON.
        DocumentMetadata metadata = null;
        if (cachedDocumentPath != null) {
            String documentMetadataFilePath = cacheManager.getDocumentMetadataFilePath(cachedDocumentPath);
            File documentMetadataFile = new File(documentMetadataFilePath);
            if (documentMetadataFile.exists()) {
                String strJson;
                try {
                    // This overload reads with the platform default charset.
                    strJson = FileUtils.readFileToString(documentMetadataFile);
                } catch (IOException e) {
                    return metadata;
                }
                JSONObject j;
                try {
                    j = new JSONObject(strJson);
                    metadata = processDocumentMetadataContent(j);
                } catch (JSONException e) {
                    // metadata stays null
                }
            }
        }
        return metadata;
    }
    
    private DocumentMetadata processDocumentMetadataContent(JSONObject json) throws JSONException {
        String etag = null, rtag = null;
        // Either key may be missing, and the matching field is then null.
        if (json.has("ResourceTag")) {
            rtag = json.getString("ResourceTag");
        }
        if (json.has("ETag")) {
            etag = json.getString("ETag");
        }
        return new DocumentMetadata(rtag, etag);
    }

    /**
     * Returns the oldest pending update if any
     * 
     * @param documentContentUri The content URI that identifies the document
     */
    @Override
    public DocumentPendingUpdate getOldestDocumentPendingUpdate(Uri documentContentUri) {
        return this.puAdapter.getOldestDocumentPendingUpdate(documentContentUri);
    }

    /**
     * Insert the pending item in the pending items to upload cache
     * 
     * @param pendingUpdate
     *            The pending item to insert
     */
    @Override
    public synchronized void insertDocumentPendingUpdate(
            DocumentPendingUpdate pendingUpdate,
            File tmpFile,
            boolean renameExistingVersions) throws DataAdapterException {
        this.puAdapter.insertDocumentPendingUpdate(pendingUpdate, tmpFile, renameExistingVersions);
    }
    
    /**
     * Updates in the pending items to upload cache the state of the current pending update
     * @param contentUri The content URI that identifies the document
     * @param message The error message
     */
    @Override
    public synchronized boolean updateDocumentPendingUpdateWithErrorState(Uri contentUri, String message) {
        return this.puAdapter.updateDocumentPendingUpdateWithErrorState(contentUri, message);
    }
    
    /**
     * Updates in the pending items to upload cache the state of the current pending update
     * @param pendingUpdate Pending update to update
     * @param message The error message
     */
    @Override
    public synchronized void updateDocumentPendingUpdateWithErrorState(
            DocumentPendingUpdate pendingUpdate, 
            String message) {
        this.puAdapter.updateDocumentPendingUpdateWithErrorState(pendingUpdate, message);
    }
    
    /**
     * Updates in the pending items to update cache the resource tag for the current pending update
     * @param contentUri The content URI that identifies the document
     * @param resourceTag The SharePoint resource tag of the document
     * @param message The error message
     */
    @Override
    public synchronized boolean updateDocumentPendingUpdateWithConflictState(
            Uri contentUri,
            String resourceTag,
            String message) {
        return this.puAdapter.updateDocumentPendingUpdateWithConflictState(
                contentUri, 
                resourceTag, 
                message);
    }

    /**
     * Updates in the pending items to update cache the current pending update after an error that will be retried
     * @param contentUri The content URI that identifies the document
     * @param message The error message
     */
    @Override
    public synchronized boolean updateDocumentPendingUpdateWithAutoRetryError(
            Uri contentUri,
            String message) {
        return this.puAdapter.updateDocumentPendingUpdateWithAutoRetryError(
                contentUri, 
                message);
    }

    /**
     * Retrieves the document pending updates in the specified state
     * @param state The state of the pending updates to retrieve
     * @return The list of pending items to update
     */
    @Override
    public synchronized List<PendingUpdate> getDocumentPendingUpdates(PendingUpdateState state) {
        return this.puAdapter.getDocumentPendingUpdates(state);
    }
    
    /**
     * Retrieves the document pending updates for the specified list
     * @param listName The name of the list
     * @param state The state of the pending updates to retrieve
     * @return The list of pending items to update
     */
    @Override
    public synchronized List<PendingUpdate> getDocumentPendingUpdates(
            String listName,
            PendingUpdateState state) {
        return this.puAdapter.getDocumentPendingUpdates(listName, state);
    }
    
    /**
     * Retrieves the document pending update with the specified row id
     * @param pendingUpdateRowId The row id of the pending update
     * @return The document pending update
     */
    @Override
    public synchronized DocumentPendingUpdate getDocumentPendingUpdate(int pendingUpdateRowId) {
        return this.puAdapter.getDocumentPendingUpdate(pendingUpdateRowId);
    }

    /**
     * Updates the state of a pending item
     * @param pendingUpdateRowId Id of the pending item to update
     */
    @Override
    public synchronized PendingUpdate startProcessingDocumentPendingUpdate(int pendingUpdateRowId) {
        // Only the Pending to Processing transition is allowed. The read and write run under this
        // adapter's lock, so two callers going through it cannot both start the same update.
        // Returns null for an unknown id, an item-type update or any other state.
        PendingUpdate pendingUpdate = getPendingUpdate(pendingUpdateRowId);
        if (pendingUpdate == null) {
            return null;
        }
        DocumentPendingUpdate docPendingUpdate = pendingUpdate.getDocumentPendingUpdate();
        if (docPendingUpdate == null) {
            return null;
        }
        if (docPendingUpdate.getState() != PendingUpdateState.Pending) {
            // only pending updates can start processing
            return null;
        }
        docPendingUpdate.setState(PendingUpdateState.Processing);
        this.puAdapter.updateDocumentPendingUpdate(docPendingUpdate);
        
        return pendingUpdate;
    }
    
    /**
     * Updates the pending items for add document
     * @param documentAddUri The URI that identifies the document
     * @param list The list for which we are updating the pending item in the cache
     * @return True, if the operation succeeded
     */
    @Override
    public synchronized boolean finishDocumentAddPendingUpdate(
            Uri documentAddUri,
            com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list,
            DocumentMetadata documentMetadata) {
        return this.puAdapter.finishDocumentAddPendingUpdate(
                documentAddUri, 
                list, 
                documentMetadata);
    }
    
    /**
     * Updates the pending items for edit document
     * @param documentContentUri The URI that identifies the document
     * @return True, if the operation succeeded
     */
    @Override
    public synchronized boolean finishDocumentEditPendingUpdate(
            Uri documentContentUri,
            DocumentMetadata documentMetadata) {
        return this.puAdapter.finishDocumentEditPendingUpdate(
                documentContentUri, 
                documentMetadata);
    }
    
    @Override
    public synchronized void updateDocumentPendingUpdateContentUri(
            Uri oldUri,
            Uri contentUri) throws DataAdapterException {
        this.puAdapter.updateDocumentPendingUpdateContentUri(oldUri, contentUri);
    }
    
    /**
     * Stores a document in the cache and clears its download flags.
     * @param item The downloaded item
     * @param tmpPath The path of the file in the temp folder
     * @param documentMetadata Document metadata with the resource and entity tag
     */
    @Override
    public synchronized String storeDownloadedDocumentInCache(
            Item item,
            String tmpPath,
            DocumentMetadata documentMetadata) throws DataAdapterException {
        Uri contentUri;
        try {
            // The content URI also carries the list name used below.
            contentUri = ContentUriHelper.createDocumentContentUri(cacheManager, item);
        }
        catch (URISyntaxException e) {
            throw new DataAdapterException(
                    App.getContext().getString(R.string.generic_application_error), e);
        }

        // The check for a pending edit comes first, so a downloaded file never replaces a local
        // edit that is waiting to upload.
        if (getEditedDocumentPath(contentUri) != null) {
            // If the document has been edited, don't store another version to the offline cache
            throw new DataAdapterException(
                    App.getContext().getString(R.string.concurrent_document_modification));
        }
        
        String listName = CacheManagerImpl.getListNameFromContentUri(contentUri);
        if (!existsList(listName)) {
            throw new DataAdapterException(
                    App.getContext().getString(R.string.not_in_cache));
        }
        
        // The file is stored before the download flags are cleared. If storing throws, the item
        // stays marked as needing download.
        String finalPath = this.cacheManager.storeInCache(contentUri, tmpPath, documentMetadata);
        
        handleDocumentDownloadOutcome(true, item);
        
        return finalPath;
    }
    
    /**
     * Reset all the error download flags for the items for the given list
     * @param list The list
     */
    @Override
    public synchronized void resetListItemsDownloadErrors(
            com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list) 
                    throws DataAdapterException {
        // The flags and the list's error count are reset together; the count is set to 0 rather
        // than recomputed.
        database.beginTransaction();
        try {
            this.itemsAdapter.resetListItemsDownloadFlags(list.getRowId());
            resetListSyncStateDownloadErrorSummaryInfo(list.getName());
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }

    /**
     * Removes the pending add or edit from the pending items list and the
     * modification files location.
     * 
     * @param documentContentUri The content URI that identifies the document
     * @return True, only if the discard succeeded
     */
    @Override
    public synchronized boolean discardDocumentPendingUpdate(
            Uri documentContentUri) {
        DocumentPendingUpdate pu = getOldestDocumentPendingUpdate(documentContentUri);
        // Only the oldest update for the URI is considered, and a Processing one cannot be
        // discarded here.
        if (pu == null || pu.getState() == PendingUpdateState.Processing) {
            return false;
        }
        
        this.puAdapter.deleteDocumentPendingUpdate(pu, true /*deleteUnprocessedItem*/);
        return true;
    }

    /**
     * Removes the pending add or edit from the pending items list and the
     * modification files location
     * 
     * @param contentUri The content URI that identifies the document
     * @return True, only if the cancellation succeeded
     */
    @Override
    public synchronized boolean cancelDocumentPendingUpdateProcessing(
            Uri contentUri) {
        
        database.beginTransaction();
        try {
            DocumentPendingUpdate pu = getOldestDocumentPendingUpdate(contentUri);
            if (pu == null) {
                return false;
            }
            
            // When the oldest update is Processing it is deleted here.
            // discardDocumentPendingUpdate then looks up the oldest again and also removes the
            // next one, unless that one is Processing. When the oldest is not Processing, only the
            // discard removes it. True is returned whatever the discard result.
            if (pu.getState() == PendingUpdateState.Processing) {
                this.puAdapter.deleteDocumentPendingUpdate(pu, true /*deleteUnprocessedItem*/);
            }
         
            discardDocumentPendingUpdate(contentUri);
            
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        
        return true;
    }
    
    /**
     * Updates the state of the pending update into the pending items list to retry the processing
     * @param contentUri The contentUri to use for retrieving the current pending update
     * @return True, only if the retry state succeeded
     */
    @Override
    public synchronized boolean retryDocumentPendingUpdateProcessing(
            Uri contentUri) {
        return this.compareAndSetPendingState(contentUri, PendingUpdateState.Error);
    }
    
    /**
     * Updates the state of the conflicted pending update into the pending items list to retry the processing
     * @param contentUri The contentUri to use for retrieving the current pending update
     * @return True, only if the retry state succeeded
     */
    @Override
    public synchronized boolean resolveDocumentPendingUpdateConflict(
            Uri contentUri) {
        return this.compareAndSetPendingState(contentUri, PendingUpdateState.Conflict);
    }
    
    /**
     * Sets the state of the pending update to "Pending" if it is currently in the expected state
     * @param contentUri The contentUri to use for retrieving the current pending update
     * @return True, only if the state was changed
     */
    private boolean compareAndSetPendingState(
            Uri contentUri, 
            PendingUpdateState expectedState) {
        // Moves to Pending only from expectedState, and clears the old message.
        DocumentPendingUpdate pu = getOldestDocumentPendingUpdate(contentUri);
        if (pu == null || pu.getState() != expectedState) {
            return false;
        }
        
        pu.setState(PendingUpdateState.Pending);
        pu.setMessage(null);
        this.puAdapter.updateDocumentPendingUpdate(pu);
        
        return true;
    }
    
    /**
     * Update base version of the pending update with the passed resourceTag. 
     * @param contentUri contentUri of the pending update
     * @param resourceTag SharePoint resource tag to be set to the pending update
     */
    @Override
    public synchronized boolean setDocumentPendingUpdateBaseVersion(Uri contentUri, String resourceTag) {
        DocumentPendingUpdate pu = getOldestDocumentPendingUpdate(contentUri);
        // Only a Pending update can have its base version changed.
        if (pu == null || pu.getState() != PendingUpdateState.Pending) {
            return false;
        }
        
        pu.setResourceTag(resourceTag);
        this.puAdapter.updateDocumentPendingUpdate(pu);
        
        return true;
    }

    /**
     * @return The full list of pending items to upload
     */
    @Override
    public synchronized List<DocumentPendingUpdate> getDocumentPendingUpdateItems() {
        return this.puAdapter.getDocumentPendingUpdateItems();
    }

    /**
     * Remove all sync state for the incoming listName
     * @param listName The name of the list for which we are removing the sync state
     * @return True, only if the operation succeeded
     */
    private boolean internalDisableListSync(String listName) {
        // Callers run this inside their transaction. The items table is dropped only when a sync
        // row was actually removed, so a list not in sync keeps everything.
        int numberOfRows = database.delete(
                "ListSyncState", 
                "listName=:listName", new String[] { listName });
        boolean result = numberOfRows > 0;
        
        if (result) {
            int listRowId = getListRowId(listName);
            this.itemsAdapter.deleteListItemsTable(listRowId);
        }
        
        return result;
    }

    /**
     * Creates a new Sync state setup for the incoming listName
     * @param listName The name of the list for which we are creating the sync state
     * @return True, only if the operation succeeded
     */
    @Override
    public synchronized boolean enableListSync(String listName) {
        
        ListSyncState syncState = getListSyncState(listName);
        boolean exists = syncState != null;
        boolean result = false;
        // The new row has a null syncDate, which saveListOfflineItems reads as a first sync.
        // Returns false when sync is already enabled, leaving the existing row untouched.
        if (!exists) {
            syncState = new ListSyncState();
            syncState.setListName(listName);
            insertOrUpdateOrThrow(syncState, true /*isInsert*/);
            result = true;
        }
        
        return result;
    }

    @Override
    public synchronized boolean disableListSync(
            com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list) {
        database.beginTransaction();
        boolean exists = false;
        
        try {
            exists = internalDisableListSync(list.getName());
            // Cached files are deleted inside the transaction but are not part of it, so a
            // rollback would not restore them.
            this.cacheManager.deleteFilesCacheForList(list);
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        
        return exists;
    }

    /**
     * Resets the sync state for the incoming listName
     * @param listName The name of the list for which we are resetting the sync state
     */
    @Override
    public synchronized boolean resetListSync(String listName) {
        database.beginTransaction();
        try {
            // Disabling and then enabling in one transaction gives the list a fresh sync state
            // with a null syncDate. Returns false, changing nothing, when sync was not enabled.
            boolean disableResult = internalDisableListSync(listName);
            if (!disableResult) {
                return false;
            }
            
            enableListSync(listName);
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        
        return true;
    }

    private void insertOrUpdateOrThrow(ListSyncState syncState, boolean isInsert) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("listName", syncState.getListName());
        String syncDate = SqliteUtils.format(syncState.getSyncDate());
        contentValues.put("syncDate", syncDate);
        contentValues.put("syncToken", syncState.getSyncToken());
        contentValues.put("nextPage", syncState.getNextPage());
        contentValues.put("listItemsCount", syncState.getListItemsCount());
        contentValues.put("listMustDownloadCount", syncState.getListMustDownloadCount());
        contentValues.put("listDownloadErrorCount", syncState.getListDownloadErrorCount());

        // Updates match by listName.
        if (!isInsert) { // update
            SqliteUtils.updateOneOrThrow(
                    database, 
                    "ListSyncState", 
                    contentValues, 
                    "listName = :listName", new String[] { syncState.getListName() });
        }
        else {
            database.insertOrThrow(
                    "ListSyncState", 
                    null, 
                    contentValues);
        }
    }

    /**
     * Retrieves the synchronization info for the list looking for rows in ListSyncState with the listName equal to the specified name
     * @param listName The name of the list
     * @return Status of the synchronization for the passed list; null if the passed list is not taking part in offline
     */
    @Override
    public synchronized ListSyncState getListSyncState(String listName) {
 
        // Null means the list is not part of offline sync.
        String sql =
                SQLiteQueryBuilder.buildQueryString(false, "ListSyncState",
                        LIST_SYNC_SETTINGS_TABLE_COLUMNS, "listName=:listName", null, null, null, null);
        Cursor cursor = database.rawQuery(sql, new String[] { listName });
        try {
            if (!cursor.moveToNext()) {
                return null;
            }
            
        
            return loadListSyncState(cursor);
        }
        finally {
            cursor.close();
        }
    }
    
    /**
     * Updates list sync state summary info (item counts) after a download or edit of a list item in the database
     * @param listName The name of the list
     * @param wasMustDownload If the list item download flag must download prior to the operation
     * @param isMustDownload If the list item download flag must download after the operation
     * @param wasDownloadError If the list item download error flag must download prior to the operation
     * @param isDownloadError If the list item download error flag must download after the operation
     */
    private void updateListSyncStateSummaryInfo(
            String listName,
            boolean wasMustDownload,
            boolean isMustDownload,
            boolean wasDownloadError,
            boolean isDownloadError) {
        
        // Only flag changes move the counters, each by one. Example: with 10 to download and 2
        // errors, an item that was to download without error and is now neither gives 9 and 2. A
        // sync row must exist for the list. The read and write below rely on the caller's
        // transaction to stay consistent.
        if (isMustDownload != wasMustDownload ||
            isDownloadError != wasDownloadError) {
            
            int mustDownloadDelta = 0;
            if (isMustDownload != wasMustDownload) {
                if (isMustDownload) {
                    mustDownloadDelta = 1;
                }
                else {
                    mustDownloadDelta = -1;
                }
            }
            
            int downloadErrorDelta = 0;
            if (isDownloadError != wasDownloadError) {
                if (isDownloadError) {
                    downloadErrorDelta = 1;
                }
                else {
                    downloadErrorDelta = -1;
                }
            }
            
            ListSyncState listSyncState = getListSyncState(listName);
            ContentValues values = new ContentValues();
            values.put(
                    "listMustDownloadCount",
                    listSyncState.getListMustDownloadCount() + mustDownloadDelta);
            values.put(
                    "listDownloadErrorCount",
                    listSyncState.getListDownloadErrorCount() + downloadErrorDelta);
            SqliteUtils.updateOneOrThrow(
                    database, 
                    "ListSyncState",
                    values, 
                    "listName = :listName", 
                    new String[] { listName });
        }
    }
    
    private void resetListSyncStateDownloadErrorSummaryInfo(String listName) {
        // A plain update, so a list without a sync row is left as it is.
        ContentValues values = new ContentValues(1);
        values.put(
                "listDownloadErrorCount",
                0);
        database.update(
                "ListSyncState", 
                values,
                "listName = :listName", 
                new String[] { listName });
    }

    /**
     * Gets the complete list of lists taking part in offline synchronization
     * @return List of synchronized lists
     */
    @Override
    public synchronized List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> getListsWithOfflineSupport() {
        StringBuilder sql = new StringBuilder();
        // The first pass loads each web that owns at least one synced list and resolves its site
        // once, so the site walk is not repeated for every list.
        sql.append("SELECT DISTINCT w.serial, w.title, w.url, w.attributes, w.parentWebRowId, w.guid, w.islandRootSiteRowId")
        .append(" FROM ").append("Webs").append(" as w ")
        .append(" WHERE EXISTS (SELECT l.name from ")
        .append("Lists")
        .append(" l JOIN ")
        .append("ListSyncState")
        .append(" s ON l.name").append(" = s.listName")
        .append(" WHERE l.webRowId").append(" = w.serial)");
        Cursor cursor = database.rawQuery(sql.toString(), null);
        SparseArray<Web> webs = new SparseArray<>();
        try {
            while (cursor.moveToNext()) {
                Web web = loadWebFromCursor(cursor);
                web.setSite(getSite(web));
                webs.put(web.getRowId(), web);
            }
        }
        finally {
            cursor.close();
        }
        
        StringBuilder sql1 = new StringBuilder();
        // Inner join: only synced lists are returned, so the flag column is always 1. A web
        // missing from the map would make loadListFromCursor keep the webRowId instead.
        sql1.append("SELECT l.serial, l.webRowId, l.attributes, s.listName IS NOT NULL, s.syncDate, s.syncToken, s.nextPage, s.listItemsCount, s.listMustDownloadCount, s.listDownloadErrorCount")
        .append(" FROM ").append("Lists").append(" as l ")
        .append(" JOIN ").append("ListSyncState").append(" as s ")
        .append(" ON l.name = s.listName ");
        cursor = database.rawQuery(sql1.toString(), null);
        List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> result = new ArrayList<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List>();
        try {
            while (cursor.moveToNext()) {
                // The result column for l.webRowId is named "webRowId", which is what
                // getColumnIndex looks up.
                Web web = webs.get(cursor.getInt(cursor.getColumnIndex("webRowId")));
                result.add(loadListFromCursor(web, cursor));
            }
        }
        finally {
            cursor.close();
        }
        
        return result;
    }
    
    private ListSyncState loadListSyncState(Cursor cursor) {
        ListSyncState syncState = new ListSyncState();
        int i = 0;
        syncState.setListName(cursor.getString(i++));
        syncState.setSyncDate(SqliteUtils.parseOrThrow(cursor.getString(i++)));
        syncState.setSyncToken(cursor.getString(i++));
        syncState.setNextPage(cursor.getString(i++));
        syncState.setListItemsCount(cursor.getInt(i++));
        syncState.setListMustDownloadCount(cursor.getInt(i++));
        syncState.setListDownloadErrorCount(cursor.getInt(i++));
        return syncState;
    }
    
    @Override
    public void shutdown() {
        this.database.close();
        this.databaseHelper.close();
    }


    /**
     * *****************************************************************
     * 
     * Pending Item Updates
     * 
     * *****************************************************************
     */

    /**
     * Checks if the document of an item must be downloaded.
     * @param item the item.
     * @return True if the item is flagged as must download.
     */
    @Override
    public synchronized boolean itemMustDownload(Item item) {
        // Requires an item with its list set.
        return this.itemsAdapter.itemMustDownload(item.getList().getRowId(), item.getUniqueId());
    }
    
    /**
     * Creates a pending item edit and the map of edited attributes to metadata info map
     * @param item The changed item
     * @param editedAttributes The values of the edited fields
     * @return The pending item update
     * @throws DataAdapterException Failed to save pending item
     */
    @Override
    public synchronized ItemPendingUpdate saveItemPendingUpdate(
            Item item,
            Map<String, Object> editedAttributes) throws DataAdapterException {
        return this.puAdapter.saveItemPendingUpdate(item, editedAttributes);
    }
    
    /**
     * Get the item pending update for the incoming item
     * @param itemId The id of the item
     * @param list The list of the item
     * @return The edited item pending update
     */
    @Override
    public synchronized ItemPendingUpdate getItemPendingUpdate(
            String itemId,
            com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list) {
        return this.puAdapter.getItemPendingUpdate(
                itemId,
                list);
    }

    /**
     * Get the item pending update
     * @param rowId rowId of the pending update
     * @return The edited item pending update
     */
    @Override
    public synchronized ItemPendingUpdate getItemPendingUpdate(int rowId) {
        return this.puAdapter.getItemPendingUpdate(
                rowId);
    }    
    
    /**
     * Get the item pending update for the incoming item locked for edit
     * @param itemId The item id to which we get the pending item update
     * @param list The list of the item
     * @return The edited item pending update
     * @throws DataAdapterException When multiple updates have been found for pending item edit.
     */
    @Override
    public synchronized ItemPendingUpdate getItemPendingUpdateLockedForEdit(
            String itemId, 
            com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list)
                    throws DataAdapterException {
        return this.puAdapter.getItemPendingUpdateLockedForEdit(itemId, list);
    }
    
    /**
     * Delete the item from the cache or Unlock the item pending update
     * @param itemPendingUpdate The item pending update to discard
     */
    @Override
    public synchronized void deleteItemPendingUpdate(ItemPendingUpdate itemPendingUpdate) {
        this.puAdapter.deleteItemPendingUpdate(itemPendingUpdate);
    }
    
    @Override
    public synchronized PendingUpdate getPendingUpdate(int pendingUpdateId) {
        return this.puAdapter.getPendingUpdateById(pendingUpdateId);
    }
    
    /**
     * Retrieves the pending items for a list
     * @param list The list
     * @return List with the pending updates for the list
     */
    @Override
    public synchronized List<PendingUpdate> getPendingUpdatesForList(
            com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list) {
        return this.puAdapter.getPendingUpdatesForList(list);
    }
    
    @Override
    public synchronized List<PendingUpdate> getPendingUpdates() {
        return this.puAdapter.getPendingUpdates();
    }
    
    /**
     * Retrieves the pending item edits in the specified state
     * @param state The state of the pending item edits to retrieve
     * @return The list of pending items to edit
     */
    @Override
    public synchronized List<ItemPendingUpdate> getItemPendingUpdates(
            PendingUpdateState state) {
        return this.puAdapter.getItemPendingUpdates(state);
    }
    
    /**
     * Retrieves the pending item edits for the specified list
     * @param listName The name of the list
     * @param state The state of the pending item edits to retrieve
     * @return The list of pending items to edit
     */
    @Override
    public synchronized List<ItemPendingUpdate> getItemPendingUpdates(
            String listName,
            PendingUpdateState state) {
        return this.puAdapter.getItemPendingUpdates(listName, state);
    }
    
    /**
     * Updates the state of a pending item
     * @param itemPendingUpdateRowId Id of the pending item to update
     * @return The item pending update when its state changes from "Pending" to "Processing"
     */
    @Override
    public synchronized ItemPendingUpdate startProcessingItemPendingUpdate(
            int itemPendingUpdateRowId) {
        return this.puAdapter.startProcessingItemPendingUpdate(itemPendingUpdateRowId);
    }
    
    /**
     * Unlocks the item pending update
     * @param itemPendingUpdateRowId ROW id of the item pending update
     * @return True if the pending update was unlocked
     */
    @Override
    public synchronized boolean unlockItemPendingUpdate(int itemPendingUpdateRowId) {
        return this.puAdapter.unlockItemPendingUpdate(itemPendingUpdateRowId);
    }
    
    /**
     * Updates in the pending item edits cache the state of the current pending
     * update to "Error"
     * 
     * @param itemPendingUpdateRowId The rowId to use for retrieving the current
     *            pending update
     * @param message The error message
     * @return True if the operation succeeded
     */
    @Override
    public synchronized boolean updateItemPendingUpdateWithErrorState(
            int itemPendingUpdateRowId,
            String message) {
        // Arguments are expected state, new state, etag and message; here Processing moves to
        // Error.
        return this.puAdapter.updateItemPendingUpdateIfStateMatches(
                itemPendingUpdateRowId,
                PendingUpdateState.Processing,                
                PendingUpdateState.Error,
                null,
                message);
    }

    /**
     * Updates in the pending item edits cache the state of the current pending update as 
     * "Conflicted".
     * 
     * @param itemPendingUpdateRowId The rowId to use for retrieving the current
     *            pending update
     * @param message The error message
     * @return True if the operation succeeded
     */
    @Override
    public synchronized boolean updateItemPendingUpdateWithConflictState(
            int itemPendingUpdateRowId,
            String newVersion,
            String message) {
        // Processing moves to Conflict, with newVersion passed in the etag slot.
        return this.puAdapter.updateItemPendingUpdateIfStateMatches(
                itemPendingUpdateRowId,
                PendingUpdateState.Processing,
                PendingUpdateState.Conflict,
                newVersion,
                message);
    }

    /**
     * Removes the current pending update from the pending item edits cache if it is "Processing"
     * 
     * @param itemPendingUpdateRowId The rowId of the pending update to finish
     * @return True if the operation succeeded
     */
    @Override
    public synchronized boolean finishItemPendingUpdate(int itemPendingUpdateRowId) {
        ItemPendingUpdate pu = this.puAdapter.getItemPendingUpdate(itemPendingUpdateRowId);
        // Only a Processing update can finish; any other state returns false.
        if (pu == null || pu.getState() != PendingUpdateState.Processing) {
            return false;
        }
        
        return this.puAdapter.deleteItemPendingUpdate(pu);
    }

    /**
     * Updates in the pending item edits cache the state of the current pending update
     * to "Pending"
     * 
     * @param pendingUpdateId The rowId to use for retrieving the current pending update
     * @param message The error message
     * @return True if the operation succeeded
     */
    @Override
    public synchronized boolean updateItemPendingUpdateWithAutoRetryError(
            int pendingUpdateId,
            String message) {
        // Processing moves back to Pending, so the update is picked up again; the message is
        // passed along.
        return this.puAdapter.updateItemPendingUpdateIfStateMatches(
                pendingUpdateId,
                PendingUpdateState.Processing,
                PendingUpdateState.Pending,
                null, // etag
                message);
    }

    /**
     * Removes the pending item edits from the pending items list
     * 
     * @param itemPendingUpdateRowId The rowId to use for retrieving the current pending
     *            update
     * @return True, only if the discard succeeded
     */
    @Override
    public synchronized boolean discardItemPendingUpdate(int itemPendingUpdateRowId) {
        ItemPendingUpdate pu = this.puAdapter.getItemPendingUpdate(itemPendingUpdateRowId);
        // Any state except Processing can be discarded.
        if (pu == null || pu.getState() == PendingUpdateState.Processing) {
            return false;
        }
        
        return this.puAdapter.deleteItemPendingUpdate(pu);
    }


    /**
     * Removes the pending item edit from the pending items list
     * 
     * @param itemPendingUpdateRowId The rowId to use for retrieving the current pending update
     * @return True, only if the cancellation succeeded
     */
    @Override
    public synchronized boolean cancelItemPendingUpdateProcessing(
            int itemPendingUpdateRowId) {
        ItemPendingUpdate pu = this.puAdapter.getItemPendingUpdate(itemPendingUpdateRowId);
        // No state check here: the update is deleted whatever its state.
        return this.puAdapter.deleteItemPendingUpdate(pu);
    }
    
    /**
     * Updates the state of the pending item edit into the pending items list to retry the processing
     * @param itemPendingUpdateRowId The rowId to use for retrieving the current pending update
     * @return True, only if the retry state succeeded
     */
    @Override
    public synchronized boolean retryItemPendingUpdateProcessing(
            int itemPendingUpdateRowId) {
        // Error moves to Pending, with etag and message passed as null.
        return this.puAdapter.updateItemPendingUpdateIfStateMatches(
                itemPendingUpdateRowId, 
                PendingUpdateState.Error, 
                PendingUpdateState.Pending,
                null, // etag
                null // errorMessage
                );
    }
    
    /**
     * Updates the state of the conflicted pending item edit into the pending items list to
     * retry the processing
     * 
     * @param itemPendingUpdateRowId The rowId to use for retrieving the current pending
     *            update
     * @return True, only if the retry state succeeded
     */
    @Override
    public synchronized boolean resolveItemPendingUpdateConflict(
            int itemPendingUpdateRowId) {
        // Conflict moves to Pending, with etag and message passed as null.
        return this.puAdapter.updateItemPendingUpdateIfStateMatches(
                itemPendingUpdateRowId,
                PendingUpdateState.Conflict, 
                PendingUpdateState.Pending,
                null, // etag
                null // errorMessage
                );
    }
    
    /**
     * Creates a new item in the database with added attributes.
     * @param listName The name of the list where the new item will be added.
     * @param folder The name of the folder.
     * @param contentTypeId The content type ID of the new item.
     * @param attributes Collection of attributes.
     * @return A new pending item update.
     */
    @Override
    public synchronized PendingUpdate addItem(
            String listName,
            String folder,
            String contentTypeId,
            Map<String, Object> attributes) {
        return this.puAdapter.addItemPendingUpdate(
                listName,
                folder,
                contentTypeId,
                attributes);
    }
    
    /**
     * Merges new edited attributes to an existing saved pending update.
     * @param pendingUpdateId The pending update to edit.
     * @param attributes Collection of changed attributes.
     */
    @Override
    public synchronized void editItem(int pendingUpdateId, Map<String, Object> attributes) {
        this.puAdapter.editItemPendingUpdate(pendingUpdateId, attributes);
    }

    /**
     * Creates a new document in the database with the upload content file.
     * @param list The destination list
     * @param folder The location folder.
     * @param contentTypeId The content type ID of the new item.
     * @param tmpFilePath The path of the file in the temp folder to be uploaded.
     * @param fileName The name of the file.
     * @return A new pending item update.
     * @throws DataAdapterException 
     */
    @Override
    public synchronized PendingUpdate addDocument(
            com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list, 
            String folder, 
            String contentTypeId, 
            String tmpFilePath,
            String fileName) throws DataAdapterException {
        return this.puAdapter.addDocument(list, folder, contentTypeId, tmpFilePath, fileName);
    }

    @Override
    public synchronized void handleDocumentDownloadOutcome(boolean successfullyDownloaded, Item item) throws DataAdapterException {
        Uri docUri;
        try {
            docUri = ContentUriHelper.createDocumentContentUri(cacheManager, item);
        }
        catch (URISyntaxException e) {
            throw new DataAdapterException(
                    App.getContext().getString(R.string.generic_application_error), e);
        }
        
        if (successfullyDownloaded) {
            // On success the stored flags are cleared when the list is in sync. The item object's
            // flags are cleared regardless, which covers a list that has left offline sync.
            updateItemDownloadFlags(item, docUri, false);
            // handle the case when the list isn't taking part in the offline anymore
            item.setSyncMustDownloadDocs(false);
            item.setDownloadError(false);
        }
        else {
            // A failure marks the item only when it still needs its document. One value sets both
            // the must-download and the error flag.
            if (itemMustDownload(item)) {
                updateItemDownloadFlags(item, docUri, true);
                item.setDownloadError(true);
            }
        }
    }

    private void updateItemDownloadFlags(Item item, Uri docUri, boolean value) {
        // The list is resolved from the content URI, not from item.getList(). Lists not in the
        // items-synchronized state are skipped.
        String itemUniqueId = CacheManagerImpl.getUniqueIdFromContentUri(docUri);
        String listName = CacheManagerImpl.getListNameFromContentUri(docUri);
        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = getList(listName);
        if (list == null || !list.isInItemsSynchronizedState()) {
            return;
        }
        
        database.beginTransaction();
        try {
            boolean wasMustDownload = this.itemsAdapter.itemMustDownload(list.getRowId(), itemUniqueId);
            boolean wasDownloadError = this.itemsAdapter.itemDownloadError(list.getRowId(), itemUniqueId);
            boolean itemUpdated = this.itemsAdapter.updateListItemDownloadFlags(list.getRowId(), itemUniqueId, value);
            // The counters change only when a row was actually updated. Example: failing an item
            // already to download and without error keeps 10 to download and raises errors from 2
            // to 3.
            if (itemUpdated) {
                updateListSyncStateSummaryInfo(listName, wasMustDownload, value, wasDownloadError, value);
            }
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }
    
    /**
     * Deletes the pre-configured accounts except the incoming <i>keepAccount</i>.
     * @param keepAccount The account to keep from deleting.
     */
    @Override
    public synchronized void deletePreConfiguredAccounts(Account keepAccount) {
        this.accountsAdapter.deletePreConfiguredAccounts(keepAccount);
    }

    /**
     * @return The upload state of the pending updates for the list.
     */
    @Override
    public synchronized SyncListUploadState getUploadStateForList(String listName) {
        return this.puAdapter.getUploadStateForList(listName);
    }

    /**
     * Converts a pending add into a pending edit once the item has been committed to the server.
     * @param pendingUpdate The pending update to analyze.
     * @param item A copy of the item in the server when the add has been committed.
     * @return The resulting pending update.
     * @throws DataAdapterException If the conversion fails.
     */
    @Override
    public PendingUpdate transformPendingAddIntoPendingEdit(PendingUpdate pendingUpdate, Item item) throws DataAdapterException{
        return this.puAdapter.transformPendingAddIntoPendingEdit(pendingUpdate, item);
    }
}
