package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;

/**
 * Class managing the main offline SQLite3 database: the cached webs, lists, list items and recent
 * documents. Sites, accounts, sync states and pending updates live in the confbase database, which
 * DataAdapterImpl attaches to this one. The tables that hold the items of lists kept offline are
 * created by ItemsDataAdapterImpl, one per list.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    final public static String DATABASE_NAME = "database.sqlite3";

    public static final String TABLE_WEBS = "Webs";
    public static final String TABLE_LISTS = "Lists";
    public static final String TABLE_CACHE_ITEMS = "CacheItems";
    public static final String TABLE_RECENT_DOCUMENTS = "RecentDocuments";

    private static final int DATABASE_VERSION = 1;

    /**
     * childWebsSaved and childListsSaved tell an empty collection from one never fetched.
     * recentDate is set when the web is opened.
     */
    private static final String CREATE_WEBS_TABLE = "CREATE TABLE " + TABLE_WEBS + " ("
        + "serial INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "title TEXT DEFAULT NULL, "
        + "url TEXT DEFAULT NULL, "
        + "attributes TEXT, "
        + "parentWebRowId INTEGER DEFAULT NULL, "
        + "guid Varchar(38) DEFAULT NULL, "
        + "islandRootSiteRowId INTEGER DEFAULT NULL, "
        + "childWebsSaved BOOLEAN DEFAULT 0, "
        + "childListsSaved BOOLEAN DEFAULT 0, "
        + "recentDate Varchar(255) DEFAULT NULL"
        + ");";

    /**
     * fields, contentTypes and views hold the list's metadata as JSON.
     */
    private static final String CREATE_LISTS_TABLE = "CREATE TABLE " + TABLE_LISTS + " ("
        + "serial INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "name Varchar(38) NOT NULL COLLATE NOCASE, "
        + "title TEXT DEFAULT NULL, "
        + "url TEXT DEFAULT NULL, "
        + "attributes TEXT, "
        + "webRowId INTEGER NOT NULL, "
        + "childItemsSaved BOOLEAN DEFAULT 0, "
        + "fields TEXT, "
        + "contentTypes TEXT, "
        + "views TEXT, "
        + "FOREIGN KEY (webRowId) REFERENCES " + TABLE_WEBS + "(serial)"
        + ");";

    /**
     * folder is the relative path of the folder holding the item.
     */
    private static final String CREATE_CACHE_ITEMS_TABLE = "CREATE TABLE " + TABLE_CACHE_ITEMS + " ("
        + "serial INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "id Varchar(255), "
        + "title TEXT, "
        + "iconName Varchar(255), "
        + "isDocument BOOLEAN, "
        + "modifiedDate Varchar(255), "
        + "fileName TEXT, "
        + "description TEXT, "
        + "isFolder BOOLEAN, "
        + "folder TEXT, "
        + "listRowId INTEGER NOT NULL, "
        + "attributes TEXT, "
        + "FOREIGN KEY (listRowId) REFERENCES " + TABLE_LISTS + "(serial)"
        + ");";

    private static final String CREATE_RECENT_DOCUMENTS_TABLE = "CREATE TABLE " + TABLE_RECENT_DOCUMENTS + " ("
        + "serial INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "fileName TEXT, "
        + "listName Varchar(38), "
        + "itemID Varchar(255), "
        + "iconName Varchar(255), "
        + "description TEXT, "
        + "recentDate Varchar(255)"
        + ");";

    public DatabaseHelper(Context context, String path) {
        // A null path passes the bare file name to the base class, as ConfbaseHelper does.
        super(context, path != null ? PathUtils.appendPathComponent(path, DATABASE_NAME) : DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_WEBS_TABLE);
        db.execSQL(CREATE_LISTS_TABLE);
        db.execSQL(CREATE_CACHE_ITEMS_TABLE);
        db.execSQL(CREATE_RECENT_DOCUMENTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
