/*
 * Creates and upgrades the SQLite database that stores accounts, sites, favorites, alert
 * definitions, list sync state and queued offline edits for the SharePoint provider. onCreate
 * builds the current schema in one pass. onUpgrade brings a database at version 9 or later up to
 * DATABASE_VERSION by running each later migrateToN step in ascending order, so each step can rely
 * on the schema the earlier steps left. The schema strings are shared: the item pending update
 * definitions serve both fresh creation and the migrations, and the PendingUpdate definition
 * serves both onCreate and migrateTo13.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Base64;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdateState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManagerImpl;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.AlterTableTemplate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.Constants;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;

import java.io.UnsupportedEncodingException;

/**
 * Class managing the confbase SQLite3 database.
 */
public final class ConfbaseHelper extends SQLiteOpenHelper {
    /**
     * File name handed to SQLiteOpenHelper by the constructor, either bare or appended to a
     * caller-supplied directory.
     */
    final public static String DATABASE_NAME = "confbase.sqlite3";
    final public static String DATABASE_SHORT_NAME = "confbase";

    /**
     * Table names used by the migrations; three CREATE statements below hard-code the same names
     * in quotes, so a rename must change both places.
     */
    public static final String TABLE_ACCOUNTS = "Accounts";
    public static final String TABLE_ALERTS = "AlertsDefinitions";
    public static final String TABLE_DOCUMENT_PENDING_UPDATES = "DocumentPendingUpdate";
    public static final String TABLE_FAVORITES = "Favorites";
    public static final String TABLE_ITEM_PENDING_UPDATES = "ItemPendingUpdate";
    public static final String TABLE_LISTS_SYNC_STATE = "ListSyncState";
    public static final String TABLE_PENDING_UPDATES = "PendingUpdate";
    public static final String TABLE_SITES = "Sites";
    
    /**
     * Passed to SQLiteOpenHelper; raising it only changes existing databases if a matching VERSION
     * constant and migrateTo step are added to onUpgrade.
     */
    private static final int DATABASE_VERSION = 18;

    private static final int VERSION_18 = 18;
    private static final int VERSION_17 = 17;
    private static final int VERSION_16 = 16;
    private static final int VERSION_15 = 15;
    private static final int VERSION_14 = 14;
    private static final int VERSION_13 = 13;
    private static final int VERSION_12 = 12;
    private static final int VERSION_11 = 11;
    private static final int VERSION_9 = 9;

    /**
     * ItemPendingUpdate schema as it stood from version 12 to 14, without baseVersion; migrateTo15
     * adds that column later, so upgraded and fresh databases end with the same columns.
     */
    private static final String CREATE_TABLE_ITEM_PENDING_UPDATES_V_12_TO_13
        = "CREATE TABLE " + TABLE_ITEM_PENDING_UPDATES + "("
            + "serial INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "pendingUpdateRowId INTEGER NOT NULL, "
            + "itemid VARCHAR(255), "
            + "listname VARCHAR(255), "
            + "folder TEXT, "
            + "attributes TEXT, "
            + "editedAttributes TEXT, "
            + "contentTypeId TEXT, "
            + "state INTEGER NOT NULL, "
            + "message TEXT, "
            + "lockedForEdit BOOLEAN NOT NULL, "
            + "UNIQUE (itemid, listname), "
            + "FOREIGN KEY (pendingUpdateRowId) REFERENCES " + TABLE_PENDING_UPDATES + "(serial)"
            + ")";

    /**
     * Current ItemPendingUpdate schema used by onCreate; UNIQUE (itemid, listname) allows one
     * queued edit per item in a list.
     */
    private static final String CREATE_PENDING_ITEM_UPDATES_TABLE
        = "CREATE TABLE " + TABLE_ITEM_PENDING_UPDATES + "("
            + "serial INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "pendingUpdateRowId INTEGER NOT NULL, "
            + "itemid VARCHAR(255), "
            + "listname VARCHAR(255), "
            + "folder TEXT, "
            + "attributes TEXT, "
            + "editedAttributes TEXT, "
            + "contentTypeId TEXT, "
            + "state INTEGER NOT NULL, "
            + "message TEXT, "
            + "lockedForEdit BOOLEAN NOT NULL, "
            + "baseVersion TEXT, "
            + "UNIQUE (itemid, listname), "
            + "FOREIGN KEY (pendingUpdateRowId) REFERENCES " + TABLE_PENDING_UPDATES + "(serial)"
            + ")";

    /**
     * COLLATE NOCASE makes lookups on elementId, parentElementId and url match regardless of
     * letter case; order is bracketed because ORDER is an SQL keyword.
     */
    private static final String CREATE_FAVORITES_TABLE = "CREATE TABLE " + TABLE_FAVORITES + " ("
		+ "serial INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "elementId Varchar(255) DEFAULT NULL COLLATE NOCASE, "
		+ "parentElementId Varchar(255) DEFAULT NULL COLLATE NOCASE, "
		+ "title Varchar(255) DEFAULT NULL, "
		+ "url Varchar(255) DEFAULT NULL COLLATE NOCASE, "
		+ "[order] integer DEFAULT NULL, "
		+ "type INTEGER DEFAULT 0, "
		+ "groupId INTEGER DEFAULT 0, "
		+ "attributes BLOB"
		+ ");";

    /**
     * accountId links a site to a row in Accounts; isPreConfigured also exists on upgraded
     * databases through migrateTo17.
     */
    private static final String CREATE_SITES_TABLE = "CREATE TABLE " + TABLE_SITES + " ("
		+ "serial integer PRIMARY KEY AUTOINCREMENT, "
		+ "title Varchar(255) DEFAULT NULL, "
		+ "url Varchar(255) DEFAULT NULL, "
		+ "[order] integer DEFAULT NULL, "
		+ "authenticationMethod INTEGER DEFAULT 0, "
		+ "accountId INTEGER DEFAULT NULL, "
		+ "settings BLOB, "
		+ "rootWebRowId integer DEFAULT NULL, "
		+ "isPreConfigured BOOLEAN, "
		+ "FOREIGN KEY (accountId) REFERENCES " + TABLE_ACCOUNTS + "(serial)"
		+ ");";

    /**
     * Parent row of every queued change; itemId is UNIQUE, so a second pending update for the same
     * item id cannot be inserted.
     */
    private static final String CREATE_PENDING_UPDATES_TABLE = "CREATE TABLE \"PendingUpdate\" ("
		+ "serial INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "type INTEGER NOT NULL, "
		+ "itemId TEXT UNIQUE, "
		+ "listName TEXT NOT NULL"
		+ ");";

    /**
     * Document uploads, each tied to one PendingUpdate row through pendingUpdateRowId.
     */
    private static final String CREATE_PENDING_UPLOADS_TABLE = "CREATE TABLE \"DocumentPendingUpdate\" ("
		+ "serial INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "pendingUpdateRowId INTEGER NOT NULL, "
		+ "contentUri Varchar(255) NOT NULL, "
		+ "state INTEGER NOT NULL, "
		+ "resourceTag Varchar(255) NOT NULL, "
		+ "message TEXT, "
		+ "FOREIGN KEY (pendingUpdateRowId) REFERENCES " + TABLE_PENDING_UPDATES + "(serial)"
		+ ")";

    /**
     * One row per list, keyed case-insensitively by listName; the three count columns match what
     * migrateTo14 adds to older databases.
     */
    private static final String CREATE_LISTS_SYNC_STATE = "CREATE TABLE " + TABLE_LISTS_SYNC_STATE + " ("
		+ "listName Varchar(38) PRIMARY KEY DEFAULT NULL COLLATE NOCASE, "
		+ "syncDate Varchar(255), "
		+ "syncToken Varchar(255), "
		+ "nextPage Varchar(255), "
		+ "listItemsCount INTEGER DEFAULT 0, "
		+ "listMustDownloadCount INTEGER DEFAULT 0, "
		+ "listDownloadErrorCount INTEGER DEFAULT 0"
		+ ")";

    private static final String CREATE_FAVORITES_INDEX = "CREATE INDEX idx_favorites ON " + TABLE_FAVORITES + " (groupId,[order]);";
    private static final String CREATE_FAVORITES_INDEX_2 = "CREATE INDEX idx_favorites2 ON " + TABLE_FAVORITES + " (elementId);";
    private static final String CREATE_SITES_INDEX = "CREATE INDEX idx_sites ON " + TABLE_SITES + " ([order],title);";

    public ConfbaseHelper(Context context, String path) {
		// A null path keeps the database at the plain name; otherwise the name is appended to the
		// given directory, so one helper instance maps to exactly one file.
		super(context, path != null ? PathUtils.appendPathComponent(path, DATABASE_NAME) : DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Called when the database is created for the first time.
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables referenced by foreign keys (Accounts, PendingUpdate) are created before the
		// tables that reference them, and indexes after their tables.
		db.execSQL(CREATE_ACCOUNTS_TABLE);
		db.execSQL(CREATE_ALERTS_DEFINITION_TABLE);
		db.execSQL(CREATE_FAVORITES_TABLE);
		db.execSQL(CREATE_SITES_TABLE);
		db.execSQL(CREATE_PENDING_UPDATES_TABLE);
		db.execSQL(CREATE_PENDING_UPLOADS_TABLE);
        db.execSQL(CREATE_LISTS_SYNC_STATE);
		db.execSQL(CREATE_FAVORITES_INDEX);
        db.execSQL(CREATE_FAVORITES_INDEX_2);
		db.execSQL(CREATE_SITES_INDEX);
        db.execSQL(CREATE_PENDING_ITEM_UPDATES_TABLE);
    }
	
	private static final String CREATE_ACCOUNTS_TABLE = "CREATE TABLE \"Accounts\" ("
		+ "serial INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "alias TEXT DEFAULT NULL, "
		+ "domain TEXT DEFAULT NULL, "
		+ "userName TEXT DEFAULT NULL, "
		+ "passwordRef TEXT DEFAULT NULL, "
		+ "validated BOOLEAN, "
            + "isDefault BOOLEAN, "
            + "isPreConfigured BOOLEAN"
        + ");";
	
	private static final String CREATE_ALERTS_DEFINITION_TABLE = "CREATE TABLE " + TABLE_ALERTS + " ("
		+ "serial INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "objectId Varchar(255) DEFAULT NULL, "
		+ "title Varchar(255) DEFAULT NULL, "
		+ "createdDate Double DEFAULT NULL, "
		+ "lastCheck Double DEFAULT NULL, "
		+ "objectType INTEGER, "
		+ "attributes BLOB"
		+ ");";
	
	// Called when you need to update the database structure (e.g. when you increment
	// the version number). Databases older than version 9 are left untouched.
	@Override
	public void onUpgrade(SQLiteDatabase db, final int oldVersion, int newVersion) {
		// Below version 9 nothing runs, so such a database keeps its old schema while being
		// reported at the new version.
		if (oldVersion >= VERSION_9) {
			// The checks are independent ifs, not else-ifs, so every later step also runs; for
			// example oldVersion 14 runs migrateTo15, 16, 17 and 18 in that order.
			if (oldVersion < VERSION_11) {
				migrateTo11(db);
			}
			if (oldVersion < VERSION_12) {
				migrateTo12(db);
			}
			if (oldVersion < VERSION_13) {
				migrateTo13(db);
			}
			if (oldVersion < VERSION_14) {
				migrateTo14(db);
			}
			if (oldVersion < VERSION_15) {
				migrateTo15(db);
			}
			if (oldVersion < VERSION_16) {
				migrateTo16(db);
			}
			if (oldVersion < VERSION_17) {
				migrateTo17(db);
			}
			if (oldVersion < VERSION_18) {
				migrateTo18(db);
			}
			// Throws when the stored version is above 18.
			if (oldVersion > DATABASE_VERSION) {
				throw new RuntimeException("Hey you, what about upgrading the database?");
			}

		}
	}

	private void migrateTo18(SQLiteDatabase db) {
		// Existing accounts get an explicit 0 instead of NULL in the new column.
		db.execSQL("ALTER TABLE " + TABLE_ACCOUNTS + " ADD COLUMN isPreConfigured BOOLEAN");
		db.execSQL("UPDATE " + TABLE_ACCOUNTS + " SET isPreConfigured = 0");
	}

	private void migrateTo17(SQLiteDatabase db) {
		// Existing sites get 0 so the flag is never NULL after the upgrade.
		db.execSQL("ALTER TABLE " + TABLE_SITES + " ADD COLUMN isPreConfigured BOOLEAN");
		db.execSQL("UPDATE " + TABLE_SITES + " SET isPreConfigured = 0");
	}

	private void migrateTo16(SQLiteDatabase db) {
		// Existing accounts are all marked as not default.
		db.execSQL("ALTER TABLE " + TABLE_ACCOUNTS + " ADD COLUMN isDefault BOOLEAN");
		db.execSQL("UPDATE " + TABLE_ACCOUNTS + " SET isDefault = 0");
	}

	private void migrateTo15(SQLiteDatabase database) {
		database.execSQL("ALTER TABLE " + TABLE_ITEM_PENDING_UPDATES + " ADD COLUMN baseVersion TEXT");
		// Rows queued before this version get the base version '1'.
		database.execSQL("UPDATE " + TABLE_ITEM_PENDING_UPDATES + " SET baseVersion = '1'");
	}

    private void migrateTo14(SQLiteDatabase database) {
        // Each ADD COLUMN carries DEFAULT 0, so existing rows read 0 without a separate UPDATE.
        database.execSQL("ALTER TABLE " + TABLE_LISTS_SYNC_STATE + " ADD COLUMN listItemsCount INTEGER DEFAULT 0");
        database.execSQL("ALTER TABLE " + TABLE_LISTS_SYNC_STATE + " ADD COLUMN listMustDownloadCount INTEGER DEFAULT 0");
        database.execSQL("ALTER TABLE " + TABLE_LISTS_SYNC_STATE + " ADD COLUMN listDownloadErrorCount INTEGER DEFAULT 0");
    }

	private void migrateTo13(SQLiteDatabase db) {
		// Name suffix for the scratch copy of DocumentPendingUpdate that holds rows while the
		// table is rebuilt with a parent link.
		final String suffix = "Temp";
		
		// This will cause old data to be erased for this table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEM_PENDING_UPDATES);

		// Scratch table keeps only the columns copied back below, without the pendingUpdateRowId
		// the old rows lack.
		db.execSQL(	  "CREATE TABLE " + TABLE_DOCUMENT_PENDING_UPDATES + suffix + " ("
					+ "serial INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "contentUri Varchar(255) NOT NULL, "
					+ "state INTEGER NOT NULL, "
					+ "resourceTag Varchar(255) NOT NULL, "
					+ "message TEXT"
					+ ");");
		
		// Migration query!
		db.execSQL("INSERT INTO " + TABLE_DOCUMENT_PENDING_UPDATES + suffix + " (serial, contentUri, state, resourceTag, message)" + " SELECT serial, contentUri, state, resourceTag, message" + " FROM " + TABLE_DOCUMENT_PENDING_UPDATES);
		
		// PendingUpdate must exist before the rebuilt DocumentPendingUpdate and the loop below
		// insert parent rows into it.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOCUMENT_PENDING_UPDATES);		
		db.execSQL(CREATE_PENDING_UPDATES_TABLE);

		db.execSQL(	  "CREATE TABLE " + TABLE_DOCUMENT_PENDING_UPDATES + " ("
					+ "serial INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "pendingUpdateRowId INTEGER NOT NULL, "
					+ "contentUri Varchar(255) NOT NULL, "
					+ "state INTEGER NOT NULL, "
					+ "resourceTag Varchar(255) NOT NULL, "
					+ "message TEXT, "
					+ "FOREIGN KEY (pendingUpdateRowId) REFERENCES " + TABLE_PENDING_UPDATES + "(serial)"
					+ ");");

		// Column order here fixes the indexes read in the loop: 0 serial, 1 state, 2 contentUri, 3
		// resourceTag, 4 message.
		Cursor cursor = db.query(
                TABLE_DOCUMENT_PENDING_UPDATES + suffix, new String[] {"serial", "state", "contentUri", "resourceTag", "message"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
            	// Column 0 is the serial, read separately below.
            	int col = 0;
            	// Pre-increment makes the first read use column 1; each later ++col moves to the
            	// next column in the query order.
            	int state = cursor.getInt(++col);
            	PendingUpdateState pendingUpdateState = PendingUpdateState.fromInt(state);
                // Rows waiting for a file or mid-processing are not copied back, and they are lost
                // once the scratch table is dropped.
                if (pendingUpdateState == PendingUpdateState.WaitingFile || pendingUpdateState == PendingUpdateState.Processing) {
                    continue;
                }
                ContentValues values = new ContentValues();
            	// Every migrated upload becomes an Edit pending update whose item id and list name
            	// are taken from its content URI.
            	values.put("type", PendingUpdate.PendingUpdateType.Edit.ordinal());
            	Uri contentUri = Uri.parse(cursor.getString(++col));
                String uniqueId = CacheManagerImpl.getUniqueIdFromContentUri(contentUri);
            	values.put("itemId", uniqueId);
            	String listName = CacheManagerImpl.getListNameFromContentUri(contentUri);
            	values.put("listName", listName);
            	// insertOrThrow throws if two uploads resolve to the same item id, because
            	// PendingUpdate.itemId is UNIQUE; the exception leaves the loop and the cursor is
            	// still closed by finally.
            	long updateId = db.insertOrThrow(TABLE_PENDING_UPDATES, null, values);
            	ContentValues docValues = new ContentValues();
            	// The original serial is kept so existing references to an upload row stay valid,
            	// and the new parent row id links it to PendingUpdate.
            	docValues.put("serial", cursor.getInt(0));
            	docValues.put("contentUri", contentUri.toString());
            	docValues.put("pendingUpdateRowId", updateId);
            	docValues.put("state", state);
            	docValues.put("resourceTag", cursor.getString(++col));
            	docValues.put("message", cursor.getString(++col));
            	
            	db.insertOrThrow(TABLE_DOCUMENT_PENDING_UPDATES, null, docValues);
            }
            // Drop old table.
            db.execSQL("DROP TABLE " + TABLE_DOCUMENT_PENDING_UPDATES + suffix);
            	
        	// Create new table.
            db.execSQL(CREATE_TABLE_ITEM_PENDING_UPDATES_V_12_TO_13);
        } finally {
        	// Runs whether the loop finishes or throws.
        	cursor.close();
        }
	}

	private void migrateTo12(SQLiteDatabase db) {		
        // The item table created here is dropped again by migrateTo13 when both steps run, and
        // recreated there with the same schema.
        db.execSQL(CREATE_TABLE_ITEM_PENDING_UPDATES_V_12_TO_13);
        // Renames the table named PendingUpdates (plural) so the name PendingUpdate is free for
        // the parent table migrateTo13 creates.
        db.execSQL("ALTER TABLE PendingUpdates RENAME TO " + TABLE_DOCUMENT_PENDING_UPDATES);
	}

	private void migrateTo11(SQLiteDatabase db) {
		// Rebuilds Accounts with passwordRef in place of password and decodes Base64 fields; the
		// overrides depend on one another, since transferDataToNewTable reads Accounts and must
		// run before dropOldTable, and renameTable expects Accounts_new to exist and Accounts to
		// be gone.
		new AlterTableTemplate() {
			
			@Override
			protected void renameTable(SQLiteDatabase db) {
				// Final step: moves the rebuilt table into the original name.
				db.execSQL("ALTER TABLE " + TABLE_ACCOUNTS + "_new RENAME TO " + TABLE_ACCOUNTS);
			}
			
			@Override
			protected void dropOldTable(SQLiteDatabase db) {
				// Discards the old table with its password column once the data has been copied.
				db.execSQL("DROP TABLE " + TABLE_ACCOUNTS);
			}
			
			@Override
			protected void transferDataToNewTable(SQLiteDatabase db) {
			    // Copies the raw password value into passwordRef only as a placeholder; the loop
			    // below overwrites it, along with userName and domain, for every row it reads.
			    db.execSQL(
			    		"INSERT INTO " + TABLE_ACCOUNTS + "_new" + " (serial, alias, domain, userName, passwordRef, validated)"
			          + " SELECT serial, alias, domain, userName, password, validated"
			          + " FROM " + TABLE_ACCOUNTS);

			    // Post-increment reads in query order: 0 serial, 1 password, 2 username, 3 domain;
			    // SQLite column names are case-insensitive, so username matches userName.
			    Cursor cursor = db.query(TABLE_ACCOUNTS, new String[] {"serial", "password", "username", "domain"}, null, null, null, null, null);
		        try {
		        	SensitiveInfoManagerImpl sensitiveInfoManager = new SensitiveInfoManagerImpl();
		        	
		        	String passwordRef,
		        		   username,
		        		   domain;
		            while (cursor.moveToNext()) {	
		            	int col = 0;
		            	int serial = cursor.getInt(col++);
		            	String plainPassword = decodeFromBase64(cursor.getString(col++));
		            	
		            	// The serial is passed with the decoded password so the reference is
		            	// created for that account row.
		            	passwordRef = sensitiveInfoManager.toRef(serial, plainPassword);
		            	username = decodeFromBase64(cursor.getString(col++));
		            	domain = decodeFromBase64(cursor.getString(col++));
		            	
		            	// Named parameters are bound in order of appearance, so the array order
		            	// must stay passwordRef, username, domain, serial.
		            	db.execSQL("UPDATE " + TABLE_ACCOUNTS + "_new SET passwordRef = :passwordRef, username = :username, domain = :domain WHERE serial = :serial"
		            			,new Object[] {passwordRef, username, domain, serial});
		            }
		        } finally {
		        	cursor.close();
		        }
			}
			
			@Override
			protected void createNewTable(SQLiteDatabase db) {
				// Matches the Accounts layout of version 11; isDefault and isPreConfigured are
				// added later by migrateTo16 and migrateTo18.
				String newTableQuery = "CREATE TABLE " + TABLE_ACCOUNTS + "_new (" 
							+ "serial INTEGER PRIMARY KEY AUTOINCREMENT, "
							+ "alias TEXT DEFAULT NULL, "
							+ "domain TEXT DEFAULT NULL, "
							+ "userName TEXT DEFAULT NULL, "
							+ "passwordRef TEXT DEFAULT NULL, "
							+ "validated BOOLEAN"
							+ ");";
				db.execSQL(newTableQuery);	
			}
			
		    // Null and empty values both become an empty string, so the copied columns are never
		    // NULL after decoding.
		    private String decodeFromBase64(String value) {
		        if (value != null && value.length() != 0) {
		            // Deserialize value from Base64.
		            try {
		                // Flag 0 is Base64.DEFAULT; the decoded bytes are read as text in
		                // Constants.DEFAULT_ENCODING, and an unsupported encoding stops the
		                // migration with a RuntimeException.
		                value = new String(Base64.decode(value, 0), Constants.DEFAULT_ENCODING);
		            } catch (UnsupportedEncodingException e) {
		                throw new RuntimeException(e);
		            }
		        } else {
		            value = "";
		        }
		        return value;
		    }
		}.execute(db);
	}
}
