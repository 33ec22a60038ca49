/*
 * Keeps queued offline changes to list items and documents in SQLite. Each change has a parent
 * PendingUpdate row, keyed by item unique id and list name and typed by the ordinal of Edit or
 * Add, with child rows in ItemPendingUpdate (attribute JSON plus edits) and DocumentPendingUpdate
 * (a content URI plus a file staged under the pending updates directory). Reads run the item join
 * and the document join separately, keep one row per parent, and merge both serial-ordered lists
 * so each parent serial yields one PendingUpdate. Child rows move between states such as
 * WaitingFile, Pending, Processing, Conflict and Error through compare-and-set updates and a
 * lockedForEdit flag, and deleting a parent's last child also deletes the parent. Document writes
 * pair a database row with a file move into a directory named after the row's serial, and a failed
 * move deletes the row again.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataAdapterException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentMetadata;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdateState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.SyncListUploadState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.FileUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.GeneralUtility;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.ParserHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.SqliteUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.StringHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;
import com.lorvotor.reportplus.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * All methods share one SQLiteDatabase, and several public ones are synchronized on this instance.
 * Android nests beginTransaction calls, so a helper that opens its own transaction while a caller
 * already holds one only commits when the outermost transaction is marked successful and ended.
 */
public final class PendingUpdatesDataAdapterImpl 
	implements PendingUpdatesDataAdapter 
{
	private static final String LOG_TAG = "PendingItemUpdatesDataAdapter";

	/**
	 * Column order is read by position in loadPendingUpdateAndDocFromCursor: four parent columns,
	 * then five document columns. ORDER BY p.serial puts every row of one parent next to the
	 * others, which is what lets the loops below drop repeats by comparing with the previous
	 * parent serial.
	 */
	private static final String DOCUMENT_PENDING_UPDATES_QUERY =
			"SELECT p.serial, p.type, p.itemId, p.listName, " +
			" d.serial, d.contentUri, d.state, d.resourceTag, d.message " +
			" FROM PendingUpdate p " +
			" JOIN DocumentPendingUpdate d ON p.serial = d.pendingUpdateRowId " +
			" WHERE :whereExpression " +
			" ORDER BY p.serial ";

	/**
	 * Read by position in loadPendingUpdateAndItemFromCursor: four parent columns, then eight
	 * child columns ending with lockedForEdit. The inner JOIN means a child row whose parent row
	 * is gone is never returned by any query built from this text.
	 */
	private static final String ITEM_PENDING_UPDATES_QUERY =
			"SELECT p.serial, p.type, p.itemId, p.listName, " +
			" i.serial, i.attributes, i.editedAttributes, i.folder, i.contentTypeId, i.state, i.message, " +
			" i.lockedForEdit " +
			" FROM PendingUpdate p " +
			" JOIN ItemPendingUpdate i ON p.serial = i.pendingUpdateRowId " +
			" WHERE :whereExpression " +
			" ORDER BY p.serial ";
	
	/**
	 * i.serial is aliased because p.serial and i.serial would otherwise share the name serial, and
	 * getItemPendingUpdatesState reads both the alias and state by column name rather than by
	 * position.
	 */
	private static final String ITEM_PENDING_UPDATES_STATE_QUERY =
			"SELECT p.serial, p.type, p.itemId, p.listName, " +
			" i.serial AS i_serial, i.state " +
			" FROM PendingUpdate p " +
			" JOIN ItemPendingUpdate i ON p.serial = i.pendingUpdateRowId " +
			" WHERE :whereExpression " +
			" ORDER BY p.serial ";
	
	/**
	 * Same shape as the item state query; d_serial keeps the document serial apart from the parent
	 * serial for lookups by name.
	 */
	private static final String DOCUMENT_PENDING_UPDATES_STATE_QUERY =
			"SELECT p.serial, p.type, p.itemId, p.listName, " +
			" d.serial AS d_serial, d.state " +
			" FROM PendingUpdate p " +
			" JOIN DocumentPendingUpdate d ON p.serial = d.pendingUpdateRowId " +
			" WHERE :whereExpression " +
			" ORDER BY p.serial ";
	
	/**
	 * Replaced as plain text, so the where expression becomes part of the SQL. The named
	 * parameters inside it are numbered by SQLite in order of first appearance, so each selection
	 * argument array must follow that order, and a name that appears twice needs only one
	 * argument.
	 */
	private static final String WHERE_EXPRESSION_PLACEHOLDER = ":whereExpression";
	
	/**
	 * Positional order read by loadDocumentPendingUpdateFromCursor; any query built with this
	 * array must keep it.
	 */
	private static final String[] DOCUMENT_PENDING_UPDATES_TABLE_COLUMNS = new String [] { 
			"serial", 
			"pendingUpdateRowId", 
			"contentUri", 
			"state", 
			"resourceTag", 
			"message" 
	};

	/**
	 * Positional order read by loadPendingUpdateFromCursor: serial, type ordinal, itemId,
	 * listName.
	 */
	private static final String[] PENDING_UPDATES_TABLE_COLUMNS = new String[] {"serial",
            "type",
            "itemId",
            "listName" };

	private final SQLiteDatabase database;
    /**
     * Used only to find the pending updates directory when building staged file paths.
     */
    private final Context context;
	/**
	 * Supplies cache paths for resource tags, builds content URIs, and receives finished
	 * documents.
	 */
	private final CacheManager cacheManager;
    /**
     * Looked up by list name when an item row is loaded without a list.
     */
    private final ListDataAdapter listAdapter;

    public PendingUpdatesDataAdapterImpl(SQLiteDatabase database, Context context, CacheManager cacheManager, ListDataAdapter listAdapter) {
		this.database = database;
        this.context = context;
        this.cacheManager = cacheManager;
        this.listAdapter = listAdapter;
	}

	/**
	 * Builds an Item bound to the list; loadProperties runs after both the list and the attributes
	 * are set, so it reads from both.
	 */
	private Item itemWithAttributes(Map<String, String> attributes, List list) {
		Item item = new Item();
		item.setList(list);
		item.setAttributes(attributes);
		item.loadProperties();
		return item;
	}
			   
	/**
	 * Reads the seven columns of getItemPendingUpdateCursor in order: serial, pendingUpdateRowId,
	 * attributes, editedAttributes, state, message, lockedForEdit. Unlike
	 * loadPendingUpdateAndItemFromCursor it does not guard the attribute JSON against null and
	 * leaves the edits outside the item's attributes; lockedForEdit is true only for the stored
	 * integer 1.
	 */
	private ItemPendingUpdate loadPendingItemUpdateFromCursor(List list, Cursor cursor) {
		int i = 0;
		int rowId = cursor.getInt(i++);
		int pendingUpdateRowId = cursor.getInt(i++);
		String jsonStr = cursor.getString(i++);
		Map<String, String> attributes = JSONMapper.attributesMapFromJSONString(jsonStr);
		Item item = itemWithAttributes(attributes, list);
		
		Map<String, Object> editedAttributes = ParserHelper.deserializeMap(cursor.getString(i++), list);
		PendingUpdateState state = PendingUpdateState.fromInt(cursor.getInt(i++));
		String message = cursor.getString(i++);
		boolean lockedForEdit = cursor.getInt(i++) == 1;
		ItemPendingUpdate piu = new ItemPendingUpdate(rowId, item, editedAttributes, state, message, lockedForEdit);
		piu.setPendingUpdateRowId(pendingUpdateRowId);
		return piu;
	}

    /**
     * Finds the child row by the item's ID and list name, not by the unique id used on the parent.
     * Bound in order itemid, listname; the caller closes the cursor.
     */
    private Cursor getItemPendingUpdateCursor(String itemId, String listName) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT serial, pendingUpdateRowId, attributes, editedAttributes, state, message, lockedForEdit FROM ItemPendingUpdate WHERE itemid = :itemid AND listname = :listname");
        String[] whereValues = new String[] { itemId, listName };

        return database.rawQuery(sql.toString(), whereValues);
    }

	@Override
	public ItemPendingUpdate saveItemPendingUpdate(Item item, Map<String, Object> editedAttributes) throws DataAdapterException {
        database.beginTransaction();
        try {
            String listName = item.getList().getName();
            String itemID = item.getID();
            String itemUniqueId = item.getUniqueId();
            // The parent is found by unique id, while the child is found further down by ID and
            // list name, so the two lookups use different keys for the same item.
            PendingUpdate pu = getPendingUpdate(itemUniqueId);
            if (pu == null) {
                pu = new PendingUpdate();
                pu.setItemId(itemUniqueId);
                pu.setListName(listName);
                pu.setType(PendingUpdate.PendingUpdateType.Edit);
                savePendingUpdate(pu);
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("editedAttributes", ParserHelper.serializeAttributes(editedAttributes));
            contentValues.put("state", PendingUpdateState.Pending.getValue());
            contentValues.put("lockedForEdit", 0);

            Cursor piuCursor = getItemPendingUpdateCursor(itemID, listName);
            boolean existsPu = false;
            int rowId = -1;
            try {
                // Only the first matching child is used; its serial becomes the row id of the
                // result when the update path is taken.
                if (piuCursor.moveToNext()) {
                    existsPu = true;
                    rowId = piuCursor.getInt(0);
                }
            } finally {
                piuCursor.close();
            }

            if (existsPu) {
                // The update also requires lockedForEdit = 1, so an existing row can only be
                // overwritten after getItemPendingUpdateLockedForEdit has locked it. Any count
                // other than 1 throws before setTransactionSuccessful, and endTransaction then
                // rolls back a parent created above.
                if (database.update("ItemPendingUpdate", contentValues, "itemid = :itemid AND listname = :listname AND lockedForEdit = 1", new String[] { itemID, listName }) != 1) {
                    throw new DataAdapterException(App.getContext().getString(R.string.save_item_not_locked));
                }
            } else {
                // The insert path also stores item id and list name so later
                // getItemPendingUpdateCursor calls find this row, and snapshots the item's current
                // attributes, folder and content type next to the edits.
                contentValues.put("itemid", itemID);
                contentValues.put("listname", listName);
                contentValues.put("pendingUpdateRowId", pu.getRowId());
                contentValues.put("folder", item.getFolderPath());
                JSONMapper.putAttributes(contentValues, "attributes", item.getAttributes());
                contentValues.put("contentTypeId", item.getContentTypeId());
                // insertOrThrow returns a long row id, narrowed to int like every serial in this
                // class.
                rowId = (int) database.insertOrThrow("ItemPendingUpdate", null, contentValues);
            }

            database.setTransactionSuccessful();
            return new ItemPendingUpdate(rowId, item, editedAttributes, PendingUpdateState.Pending, null, false);
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void savePendingUpdate(PendingUpdate pu) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", pu.getType().ordinal());
        contentValues.put("itemId", pu.getItemId());
        contentValues.put("listName", pu.getListName());
        int rowId = (int) database.insertOrThrow("PendingUpdate", null, contentValues);
        pu.setRowId(rowId);
    }

    @Override
    public PendingUpdate getPendingUpdate(String itemUniqueId, boolean full) {
        PendingUpdate pu = null;
        if (!full) {
            pu = getPendingUpdate(itemUniqueId);
        } else {
            // In SQLite == is the same comparison as =; the single :itemUniqueId parameter takes
            // the one argument.
            java.util.List<PendingUpdate> items = getItemPendingUpdates(null, "p.itemId == :itemUniqueId", new String[] { itemUniqueId }, true);
            java.util.List<PendingUpdate> doc = getDocumentPendingUpdates("p.itemId == :itemUniqueId", new String[] { itemUniqueId }, true);
            if (items.size() == 0 ) {
                if (doc.size() != 0) {
                    pu = doc.get(0);
                }
            } else {
                pu = items.get(0);
                if (doc.size() > 0) {
                    pu.setDocumentPendingUpdate(doc.get(0).getDocumentPendingUpdate());
                }
            }
        }
        return pu;
    }

    /**
     * A null id returns null without querying. Without an ORDER BY, the row returned when several
     * parents share an itemId is whichever SQLite yields first.
     */
    private PendingUpdate getPendingUpdate(String itemUniqueId) {
        if (itemUniqueId != null) {
            String sql = SQLiteQueryBuilder.buildQueryString(false, "PendingUpdate", PENDING_UPDATES_TABLE_COLUMNS, "itemId=:itemId", null, null, null, null);
            Cursor cursor = database.rawQuery(sql, new String[] { itemUniqueId });
            try {
                if (cursor.moveToNext()) {
                    return loadPendingUpdateFromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

	@Override
	public PendingUpdate getPendingUpdateById(int pendingUpdateId) {
        PendingUpdate pu = null;
        java.util.List<PendingUpdate> items = getItemPendingUpdates(null, "p.serial == :pendingUpdateId", new String[] { String.valueOf(pendingUpdateId) }, true);
        java.util.List<PendingUpdate> doc = getDocumentPendingUpdates("p.serial == :pendingUpdateId", new String[] { String.valueOf(pendingUpdateId) }, true);
        if (items.size() == 0 ) {
            if (doc.size() != 0) {
                pu = doc.get(0);
            }
        } else {
            pu = items.get(0);
            if (doc.size() > 0) {
                pu.setDocumentPendingUpdate(doc.get(0).getDocumentPendingUpdate());
            }
        }

        return pu;
    }

    /**
     * Reads only the first four columns, so it works on any cursor that starts with serial, type,
     * itemId and listName, which is why the state loaders reuse it.
     */
    private PendingUpdate loadPendingUpdateFromCursor(Cursor cursor) {
        PendingUpdate pendingUpload = new PendingUpdate();
        int i = 0;
        pendingUpload.setRowId(cursor.getInt(i++));
        PendingUpdate.PendingUpdateType[] types = PendingUpdate.PendingUpdateType.values();
        pendingUpload.setType(types[cursor.getInt(i++)]);
        pendingUpload.setItemId(cursor.getString(i++));
        pendingUpload.setListName(cursor.getString(i++));
        return pendingUpload;
    }
	
	/**
	 * Fills a parent and its item child from one row of the item join. With mergeEdits true, the
	 * edits are laid over the attributes before the Item is built, so the Item shows edited values
	 * while the edits map is still kept.
	 */
	private PendingUpdate loadPendingUpdateAndItemFromCursor(Cursor cursor, List list, boolean mergeEdits) {
        int i = 0;
        PendingUpdate pendingUpdate = new PendingUpdate();
        pendingUpdate.setRowId(cursor.getInt(i++));
        PendingUpdate.PendingUpdateType[] types = PendingUpdate.PendingUpdateType.values();
        pendingUpdate.setType(types[cursor.getInt(i++)]);
        pendingUpdate.setItemId(cursor.getString(i++));
        pendingUpdate.setListName(cursor.getString(i++));
        ItemPendingUpdate ipu;
        // Without a caller-supplied list, the list is fetched by name and dropped unless all its
        // metadata is loaded, since the attribute parsing below needs that list.
        if (list == null) {
            list = listAdapter.getList(pendingUpdate.getListName());
            if (list != null && !list.isAllMetadataLoaded()) {
                list = null;
            }
        }
        int itemPendingUpdateRowId = cursor.getInt(i++);
        if (list == null) {
            ipu = new ItemPendingUpdate(null, null);
            // Skips the attributes and editedAttributes columns so folder, contentTypeId, state,
            // message and lockedForEdit still line up; the child then has no Item and no edits.
            i += 2;
        } else {
            String jsonStr = cursor.getString(i++);
            Map<String, String> attributes = new HashMap<String, String>();
            // A null JSON column gives an empty map instead of a parse.
            if (jsonStr != null) {
                attributes = JSONMapper.attributesMapFromJSONString(jsonStr);
            }

            jsonStr = cursor.getString(i++);
            Map<String, Object> editedAttributes = new HashMap<>();
            if (jsonStr != null) {
                editedAttributes = ParserHelper.deserializeMap(jsonStr, list);
            }
            // Edits are merged into the attributes map, not the other way round, so the Item built
            // next reflects the pending values.
            if (mergeEdits) {
                ItemPendingUpdate.mergeAttributes(attributes, editedAttributes);
            }
            Item item = itemWithAttributes(attributes, list);

            ipu = new ItemPendingUpdate(item, editedAttributes);
        }
        ipu.setRowId(itemPendingUpdateRowId);
        ipu.setPendingUpdateRowId(pendingUpdate.getRowId());
        ipu.setFolder(cursor.getString(i++));
        ipu.setContentTypeId(cursor.getString(i++));
		ipu.setState(PendingUpdateState.fromInt(cursor.getInt(i++)));
		ipu.setMessage(cursor.getString(i++));
		ipu.setLockedForEdit(cursor.getInt(i++) == 1);
		pendingUpdate.setItemPendingUpdate(ipu);
		
		return pendingUpdate;
	}
	
	/**
	 * Reads nine columns in query order: four parent columns, then serial, contentUri, state,
	 * resourceTag and message of the document child.
	 */
	private PendingUpdate loadPendingUpdateAndDocFromCursor(Cursor cursor) {
        int i = 0;
        PendingUpdate pendingUpdate = new PendingUpdate();
        pendingUpdate.setRowId(cursor.getInt(i++));
        PendingUpdate.PendingUpdateType[] types = PendingUpdate.PendingUpdateType.values();
        pendingUpdate.setType(types[cursor.getInt(i++)]);
        pendingUpdate.setItemId(cursor.getString(i++));
        pendingUpdate.setListName(cursor.getString(i++));
        DocumentPendingUpdate dpu = new DocumentPendingUpdate();
        dpu.setRowId(cursor.getInt(i++));
        dpu.setPendingUpdateRowId(pendingUpdate.getRowId());
        dpu.setContentUri(cursor.getString(i++));
        dpu.setState(PendingUpdateState.fromInt(cursor.getInt(i++)));
        dpu.setResourceTag(cursor.getString(i++));
        dpu.setMessage(cursor.getString(i++));
        pendingUpdate.setDocumentPendingUpdate(dpu);

        return pendingUpdate;
    }

	@Override
	public java.util.List<ItemPendingUpdate> getItemPendingUpdates(PendingUpdateState state){
		String itemsSql = ITEM_PENDING_UPDATES_QUERY.replace(WHERE_EXPRESSION_PLACEHOLDER, "i.state = :state");  
		String[] selectionArgs = new String[] {String.valueOf(state.getValue())};
		return getItemPendingUpdates(itemsSql, selectionArgs);
	}

    /**
     * Keeps one item child per parent: rows arrive ordered by parent serial, so a row whose parent
     * serial equals the previous one is skipped. Example: parent serials 3, 3, 5 give two entries,
     * one each for parents 3 and 5. Which child survives for a parent with several is not fixed by
     * the ORDER BY.
     */
    private java.util.List<ItemPendingUpdate> getItemPendingUpdates(String itemsSql, String[] selectionArgs) {
        Cursor cursor = database.rawQuery(itemsSql, selectionArgs);
        try {
            java.util.List<ItemPendingUpdate> items = new ArrayList<ItemPendingUpdate>();
            int lastPendingUpdateId = -1;
            while (cursor.moveToNext()) {
                PendingUpdate pu = loadPendingUpdateAndItemFromCursor(cursor, null, true);
                if (pu.getRowId() != lastPendingUpdateId) {
                    items.add(pu.getItemPendingUpdate());
                    lastPendingUpdateId = pu.getRowId();
                }
            }
            return items;
        } finally {
            cursor.close();
        }
    }

	@Override
	public java.util.List<ItemPendingUpdate> getItemPendingUpdates(String listName, PendingUpdateState state) {  
		String itemsSql = ITEM_PENDING_UPDATES_QUERY.replace(WHERE_EXPRESSION_PLACEHOLDER, "p.type = :edit AND i.state = :state AND p.listName = :listName");  
		String[] selectionArgs = new String[] {String.valueOf(PendingUpdate.PendingUpdateType.Edit.ordinal()), String.valueOf(state.getValue()), listName};
        return getItemPendingUpdates(itemsSql, selectionArgs);
    }

    @Override
    public ItemPendingUpdate getItemPendingUpdate(String itemId, List list) {
        String listName = list.getName();
        Cursor cursor = getItemPendingUpdateCursor(itemId, listName);
        try {
            if (cursor.moveToNext()) {
                return loadPendingItemUpdateFromCursor(list, cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public ItemPendingUpdate getItemPendingUpdateLockedForEdit(String itemId, List list) throws DataAdapterException {
        ItemPendingUpdate ipu = getItemPendingUpdate(itemId, list);
        if (ipu == null) {
            return null;
        } else if (ipu.getState() == PendingUpdateState.Processing) {
            throw new DataAdapterException(App.getContext().getString(R.string.lock_error_item_being_processed));
        } else if (ipu.isLockedForEdit()) {
            throw new DataAdapterException(App.getContext().getString(R.string.lock_error_item_already_locked));
        }
        ipu.setLockedForEdit(true);
        updateLockedForEdit(ipu);
        return ipu;
    }

    @Override
    public boolean unlockItemPendingUpdate(int itemPendingUpdateRowId) {
        ItemPendingUpdate ipu = getItemPendingUpdate(itemPendingUpdateRowId);
        if (ipu != null && ipu.isLockedForEdit()) {
            ipu.setLockedForEdit(false);
            updateLockedForEdit(ipu);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes only the lockedForEdit column, 1 or 0, addressed by the child's serial.
     */
    private void updateLockedForEdit(ItemPendingUpdate ipu) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("lockedForEdit", ipu.isLockedForEdit() ? 1 : 0);

        SqliteUtils.updateOneOrThrow(database, "ItemPendingUpdate", contentValues, "serial = :itemPendingUpdateRowId",  new String[] {String.valueOf(ipu.getRowId())});
    }

	@Override
	public ItemPendingUpdate getItemPendingUpdate(int itemPendingUpdateId) {
		java.util.List<PendingUpdate> pendingUpdates =
				getItemPendingUpdates(null, "i.serial = :itemPendingUpdateId", new String[] {String.valueOf(itemPendingUpdateId)}, true);
		if (pendingUpdates.size() == 0) {
			return null;
		}
		return pendingUpdates.get(0).getItemPendingUpdate();
	}

    /**
     * Deletes the parent only when neither child table still references it. :pendingUpdateRowId
     * appears twice in the UNION but is one SQLite parameter, so the one-element array binds both,
     * and the same array then serves the delete.
     */
    private void removePendingUpdateIfUnused(int pendingUpdateRowId) {
        String sql =
                "SELECT d.serial FROM DocumentPendingUpdate d " +
                " WHERE d.pendingUpdateRowId = :pendingUpdateRowId " +
                " UNION " +
                " SELECT i.serial FROM ItemPendingUpdate i " +
                " WHERE i.pendingUpdateRowId = :pendingUpdateRowId";
        String[] sqlArgs = new String[] { String.valueOf(pendingUpdateRowId) };

        Cursor result = database.rawQuery(sql, sqlArgs);
        try {
            if (result.getCount() > 0) {
                return;
            }
            database.delete("PendingUpdate", "serial=:pendingUpdateRowId", sqlArgs);
        } finally {
            result.close();
        }
    }

    @Override
    public java.util.List<PendingUpdate> getPendingUpdatesForList(List list) {
        java.util.List<PendingUpdate> items = getItemPendingUpdates(list, "p.type == :edit AND p.listName = :listName", new String[] { String.valueOf(PendingUpdate.PendingUpdateType.Edit.ordinal()), list.getName() }, true);
        java.util.List<PendingUpdate> docs = getDocumentPendingUpdates("p.type == :edit AND p.listName = :listName", new String[] { String.valueOf(PendingUpdate.PendingUpdateType.Edit.ordinal()), list.getName() }, true);
        java.util.List<PendingUpdate> result = mergePendingUpdates(items, docs);
        return result;
    }

    /**
     * Merge step over two lists each sorted ascending by parent serial. Equal serials become one
     * entry, the item-based object carrying the document child. Example: items [2, 5] and docs [5,
     * 7] give 2 (item), 5 (item plus doc), 7 (doc). Both input lists are emptied from the front as
     * they are consumed.
     */
    private java.util.List<PendingUpdate> mergePendingUpdates(java.util.List<PendingUpdate> items, java.util.List<PendingUpdate> docs) {
        java.util.List<PendingUpdate> result = new ArrayList<PendingUpdate>();
        while (items.size() > 0 && docs.size() > 0) {
            PendingUpdate itemPu = items.get(0);
            PendingUpdate docPu = docs.get(0);
            if (itemPu.getRowId() < docPu.getRowId()) {
                result.add(itemPu);
                items.remove(0);
            } else if (itemPu.getRowId() > docPu.getRowId()) {
                result.add(docPu);
                docs.remove(0);
            } else {
                itemPu.setDocumentPendingUpdate(docPu.getDocumentPendingUpdate());
                result.add(itemPu);
                items.remove(0);
                docs.remove(0);
            }
        }
        // After the loop at least one list is empty, so appending whichever remains keeps the
        // serial order.
        if (items.size() > 0) {
            result.addAll(items);
        } else {
            result.addAll(docs);
        }
        return result;
    }

    /**
     * With joinMultiplePendingUpdates true only the first document row per parent is kept; with
     * false every row is returned, so a parent with several document children appears several
     * times.
     */
    private java.util.List<PendingUpdate> getDocumentPendingUpdates(String whereExpr, String[] whereParams, boolean joinMultiplePendingUpdates) {
        String docsSql = DOCUMENT_PENDING_UPDATES_QUERY.replace(WHERE_EXPRESSION_PLACEHOLDER, whereExpr);
        Cursor cursor = database.rawQuery(docsSql, whereParams);
        try {
            java.util.List<PendingUpdate> docs = new ArrayList<PendingUpdate>();
            int lastPendingUpdateId = -1;
            while (cursor.moveToNext()) {
                PendingUpdate pu = loadPendingUpdateAndDocFromCursor(cursor);
                if (joinMultiplePendingUpdates && pu.getRowId() == lastPendingUpdateId) {
                    continue;
                }
                docs.add(pu);
                lastPendingUpdateId = pu.getRowId();
            }
            return docs;
        } finally {
            cursor.close();
        }
    }

    /**
     * Always keeps one row per parent, whatever mergeEdits is; a null list makes each row look its
     * list up by name.
     */
    private java.util.List<PendingUpdate> getItemPendingUpdates(List list, String whereExpr, String[] whereParams, boolean mergeEdits) {
        String itemsSql = ITEM_PENDING_UPDATES_QUERY.replace(WHERE_EXPRESSION_PLACEHOLDER, whereExpr);
        Cursor cursor = database.rawQuery(itemsSql, whereParams);
        try {
            java.util.List<PendingUpdate> items = new ArrayList<PendingUpdate>();
            int lastPendingUpdateId = -1;
            while (cursor.moveToNext()) {
                PendingUpdate pu = loadPendingUpdateAndItemFromCursor(cursor, list, mergeEdits);
                if (pu.getRowId() != lastPendingUpdateId) {
                    items.add(pu);
                    lastPendingUpdateId = pu.getRowId();
                }
            }
            return items;
        } finally {
            cursor.close();
        }
    }

	@Override
	public java.util.List<PendingUpdate> getPendingUpdates() {
        String whereExpr = "p.type == :edit OR p.type == :add";
        String[] whereValues = new String[] {
                String.valueOf(PendingUpdate.PendingUpdateType.Edit.ordinal()),
                String.valueOf(PendingUpdate.PendingUpdateType.Add.ordinal())
        };
        java.util.List<PendingUpdate> items = getItemPendingUpdates(null, whereExpr, whereValues, false);
        java.util.List<PendingUpdate> docs = getDocumentPendingUpdates(whereExpr, whereValues, true);
        java.util.List<PendingUpdate> result = mergePendingUpdates(items, docs);
        return result;
    }

	@Override
	public boolean updateItemPendingUpdateIfStateMatches(int itemPendingUpdateRowId,
																PendingUpdateState expectedCurrentState,
																PendingUpdateState newState, String newVersion,
																String message){
        ContentValues contentValues = new ContentValues();
        contentValues.put("state", newState.getValue());
        contentValues.put("message", message);
        if (newVersion != null) {
            contentValues.put("baseVersion", newVersion);
        }

        // Leaving Conflict for Pending also rewrites the stored attribute JSON with
        // ows_owshiddenversion set to newVersion. A missing row returns false before any update.
        if (expectedCurrentState == PendingUpdateState.Conflict && newState == PendingUpdateState.Pending) {
            Cursor cursor = database.query("ItemPendingUpdate", new String[] { "attributes" },
                    "serial = :itemPendingUpdateRowId",
                    new String[] { String.valueOf(itemPendingUpdateRowId) }, null, null, null);
            try {
                if (cursor.moveToNext()) {
                    String jsonStr = cursor.getString(0);
                    Map<String, String> attributes = JSONMapper.attributesMapFromJSONString(jsonStr);
                    attributes.put("ows_owshiddenversion", newVersion);
                    JSONMapper.putAttributes(contentValues, "attributes", attributes);
                } else {
                    return false;
                }
            } finally {
                cursor.close();
            }
        }
        // Arguments follow the order of :itemPendingUpdateRowId then :expectedCurrentState in the
        // where text.
        return database.update("ItemPendingUpdate", contentValues, "serial = :itemPendingUpdateRowId and state = :expectedCurrentState", new String[] { String.valueOf(itemPendingUpdateRowId), String.valueOf(expectedCurrentState.getValue()) }) == 1;
    }

	@Override
	public boolean deleteItemPendingUpdate(ItemPendingUpdate itemPendingUpdate) {
        database.beginTransaction();
        int count;
        Cursor cursor = null;
        try {
            String whereExpression = "i.pendingUpdateRowId = :pendingUpdateRowId";
            String[] whereParams = new String[] {
                    String.valueOf(itemPendingUpdate.getPendingUpdateRowId())
            };
            String itemsSql = ITEM_PENDING_UPDATES_QUERY.replace(WHERE_EXPRESSION_PLACEHOLDER, whereExpression);
            cursor = database.rawQuery(itemsSql, whereParams);

            // The join check means a child whose parent row is gone is not deleted here.
            if (cursor.moveToNext()) {
                database.delete("ItemPendingUpdate", "pendingUpdateRowId = :pendingUpdateRowId", whereParams);
                removePendingUpdateIfUnused(itemPendingUpdate.getPendingUpdateRowId());
            }
            database.setTransactionSuccessful();
            count = cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
        }
        return count > 0;
    }

    @Override
    public PendingUpdate addItemPendingUpdate(String listName, String folder, String contentTypeId, Map<String, Object> attributes) {
        database.beginTransaction();
        try {
            PendingUpdate pu = new PendingUpdate();
            pu.setListName(listName);
            pu.setType(PendingUpdate.PendingUpdateType.Add);
            savePendingUpdate(pu);

            ContentValues contentValues = createItemPendingUpdatesContentValuesInPendingState(pu, listName, folder, contentTypeId, attributes);
            database.insertOrThrow("ItemPendingUpdate", null, contentValues);
            database.setTransactionSuccessful();
            return getPendingUpdateById(pu.getRowId());
        } finally {
            database.endTransaction();
        }
    }
	
	@Override
	public void editItemPendingUpdate(int pendingUpdateId, Map<String, Object> attributes){
        ContentValues contentValues = new ContentValues();
        contentValues.put("editedAttributes", ParserHelper.serializeAttributes(attributes));
        database.update("ItemPendingUpdate", contentValues, "pendingUpdateRowId=:pendingUpdateId", new String[] { String.valueOf(pendingUpdateId) });
    }
	
	/**
	 * Returns null when the row is missing, locked for edit or not Pending, so a row being edited
	 * or already handled is not handed out for processing.
	 */
	@Override
	public ItemPendingUpdate startProcessingItemPendingUpdate(int itemPendingUpdateRowId) {
        database.beginTransaction();
        ItemPendingUpdate ipu;
        try {
            ipu = getItemPendingUpdate(itemPendingUpdateRowId);
            if (ipu == null) {
                return null;
            }
            if(ipu.isLockedForEdit()){
            	return null;
            }

            // The Pending to Processing switch is a compare-and-set, so if another caller changed
            // the state after the read above no row matches and null is returned. Returning inside
            // try still ends the transaction unsuccessfully, and nothing has been written by then.
            if (!updateItemPendingUpdateIfStateMatches(itemPendingUpdateRowId, PendingUpdateState.Pending, PendingUpdateState.Processing, null, null)) {
                return null;
            }
            ipu.setState(PendingUpdateState.Processing);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ipu;
    }
	

	@Override
	public synchronized void insertDocumentPendingUpdate(DocumentPendingUpdate pendingUpdate, File tmpFile, boolean versioned) throws DataAdapterException {
		//don't compute resource tag for non versioned lists
		if(versioned){
			calculateAndSetResourceTag(pendingUpdate);
		}

		insertDocumentPendingUpdate(pendingUpdate, tmpFile);
	
	}
	
	/**
	 * Records a new document version: the row is inserted in WaitingFile, the temporary file is
	 * moved into the row's directory, and the row becomes Pending. Older rows for the same content
	 * URI that are not Processing are then deleted, handing any Conflict state to the new row.
	 */
	private void insertDocumentPendingUpdate(DocumentPendingUpdate pendingUpdate,
                                             File tmpFile) throws DataAdapterException {
        pendingUpdate.setState(PendingUpdateState.WaitingFile);

        { // set the correct PendingUpdate row id and content uri
            // The unique id comes from the content URI. An existing parent for it is reused, and
            // its document child's URI is adopted so the sweep below matches rows by equal content
            // URIs.
            PendingUpdate oldPu = getPendingUpdate(CacheManagerImpl.getUniqueIdFromContentUri(pendingUpdate.getContentUri()), true);
            if (oldPu != null) {
                pendingUpdate.setPendingUpdateRowId(oldPu.getRowId());
                if (oldPu.getDocumentPendingUpdate() != null) {
                    pendingUpdate.setContentUri(oldPu.getDocumentPendingUpdate().getContentUri().toString());
                }
            }
        }

        // When no parent was found, the row id passed is whatever the object carries, and
        // insertOrUpdate creates or looks up a parent when that id is not positive.
        insertOrUpdate(pendingUpdate, pendingUpdate.getPendingUpdateRowId(), true);

        // The path contains the serial assigned by the insert above, so the insert must come
        // before the file move.
        String filePath = getPendingUpdateDocumentPath(pendingUpdate);
        File file = new File(filePath);
        try {
            FileUtils.createIntermediateDirs(file);
            FileUtils.moveFile(tmpFile, filePath);
            pendingUpdate.setState(PendingUpdateState.Pending);
            updateDocumentPendingUpdate(pendingUpdate);
        } catch (IOException e) {
            deleteDocumentPendingUpdate(pendingUpdate, true);
            throw new DataAdapterException(e);
        } finally {
            FileUtils.deleteIfExists(tmpFile);
        }

        // Every document row is scanned, not one per parent, so older versions under the same
        // parent are also found.
        java.util.List<PendingUpdate> allPendingUpdates = getDocumentPendingUpdates();
        for (PendingUpdate otherPU : allPendingUpdates) {
            DocumentPendingUpdate other = otherPU.getDocumentPendingUpdate();
            if (other.getRowId() != pendingUpdate.getRowId() && other.getContentUri().equals(pendingUpdate.getContentUri())) {
                // older updates of the same document that are not being uploaded are replaced by this one
                if (other.getState() != PendingUpdateState.Processing) {
                    // A Conflict on the version being replaced is carried over with its message
                    // and resource tag, so deleting that row does not lose the conflict.
                    if (other.getState() == PendingUpdateState.Conflict) {
                        pendingUpdate.setMessage(other.getMessage());
                        pendingUpdate.setState(PendingUpdateState.Conflict);
                        pendingUpdate.setResourceTag(other.getResourceTag());
                        updateDocumentPendingUpdate(pendingUpdate);
                    }
                    deleteDocumentPendingUpdate(other, true);
                }
            }
        }
    }

    /**
     * Uses the tag derived from the cached latest version; when nothing is cached it copies the
     * tag of a queued row for the same URI, with no ordering requested, and with neither available
     * it throws.
     */
    private void calculateAndSetResourceTag(DocumentPendingUpdate pendingUpdate) throws DataAdapterException {
        String rt = getResourceTag(pendingUpdate.getContentUri());
        if (rt != null) {
            pendingUpdate.setResourceTag(rt);
        } else {
            DocumentPendingUpdate previousPendingUpdate = getDocumentPendingUpdate(pendingUpdate.getContentUri(), null);
            if (previousPendingUpdate == null) {
                throw new DataAdapterException(App.getContext().getString(R.string.generic_application_error));
            }
            pendingUpdate.setResourceTag(previousPendingUpdate.getResourceTag());
        }
    }

    /**
     * Returns null when the cache has no latest version. Otherwise the path is split on '/', the
     * second-to-last part is the version and the third-to-last the item id; for
     * "…/abc/7/file.docx" that gives item id "abc" and version "7".
     */
    private String getResourceTag(Uri contentUri) throws DataAdapterException {
        String resourceTag = null;
        String cachePathForDocumentLatestVersion = null;
        try {
            cachePathForDocumentLatestVersion = cacheManager.getCachePathForDocumentLatestVersion(contentUri);
        } catch (FileNotFoundException e) {
            return resourceTag;
        }
        String[] comps = StringUtils.split(cachePathForDocumentLatestVersion, '/');
        String itemId, version;
        int arrayPos = comps.length - 1;
        --arrayPos;
        version = comps[arrayPos];
        --arrayPos;
        itemId = comps[arrayPos];

        resourceTag = GeneralUtility.getResourceTag(itemId, version);
        return resourceTag;
    }

    /**
     * Writes one document row inside its own transaction. A null resource tag is stored as the
     * empty string, and loadDocumentPendingUpdateFromCursor turns it back into null.
     */
    private void insertOrUpdate(DocumentPendingUpdate pendingUpdate, int pendingUpdateRowId, boolean isNew) {
        database.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("contentUri", pendingUpdate.getContentUri().toString());
            contentValues.put("state", pendingUpdate.getState().getValue());
            String resourceTag = pendingUpdate.getResourceTag();
            if (resourceTag == null) {
                resourceTag = "";
            }
            contentValues.put("resourceTag", resourceTag);
            contentValues.put("message", pendingUpdate.getMessage());

            // A positive parent id is used as given. Otherwise getPendingUpdateById is asked with
            // the document row's own id, and when that finds nothing a new Edit parent is created
            // from the unique id and list name in the content URI.
            if (pendingUpdateRowId > 0) {
                contentValues.put("pendingUpdateRowId", pendingUpdateRowId);
            } else {
                PendingUpdate pu = getPendingUpdateById(pendingUpdate.getRowId());
                if (pu == null) {
                    pu = new PendingUpdate();
                    pu.setItemId(CacheManagerImpl.getUniqueIdFromContentUri(pendingUpdate.getContentUri()));
                    String listName = CacheManagerImpl.getListNameFromContentUri(pendingUpdate.getContentUri());
                    pu.setListName(listName);
                    pu.setType(PendingUpdate.PendingUpdateType.Edit);
                    savePendingUpdate(pu);
                }
                contentValues.put("pendingUpdateRowId", pu.getRowId());
            }

            // isNew inserts and writes the new serial back into the object; otherwise the row with
            // the object's serial is updated.
            if (isNew) {
                int rowId = (int) database.insertOrThrow("DocumentPendingUpdate", null, contentValues);
                pendingUpdate.setRowId(rowId);
            } else {
                database.update("DocumentPendingUpdate", contentValues, "serial = :serial", new String[] {String.valueOf(pendingUpdate.getRowId())});
            }

            database.setTransactionSuccessful();

        } finally {
            database.endTransaction();
        }
	}
	
	@Override
	public synchronized String getPendingUpdateDocumentPath(DocumentPendingUpdate pendingUpdate) {
		return  PathUtils.getPendingUpdatesDirectory(context) + 
				File.separator + 
				String.valueOf(pendingUpdate.getRowId()) +
				File.separator +
				URIUtils.getLastPathComponentFromURIStr(ContentUriHelper.getDocumentUrl(pendingUpdate.getContentUri()).toString());
	}
	
	@Override
	public synchronized String getEditedDocumentPath(Uri documentContentUri) {
		DocumentPendingUpdate pu = getNewestDocumentPendingUpdate(documentContentUri);
		return pu != null ? getPendingUpdateDocumentPath(pu) : null;
	}

	private DocumentPendingUpdate getNewestDocumentPendingUpdate(Uri documentContentUri) {
		return getDocumentPendingUpdate(documentContentUri, "serial DESC");
	}
	
	@Override
	public void updateDocumentPendingUpdate (DocumentPendingUpdate pendingUpdate){
		insertOrUpdate(pendingUpdate, pendingUpdate.getPendingUpdateRowId(), false);
	}
	
	@Override
	public void deleteDocumentPendingUpdate(DocumentPendingUpdate pendingUpdate, boolean removeFile){
        database.beginTransaction();
        try {
            database.delete("DocumentPendingUpdate", "serial=:rowId", new String[] {String.valueOf(pendingUpdate.getRowId())});
            removePendingUpdateIfUnused(pendingUpdate.getPendingUpdateRowId());
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

		if(removeFile){
			removeFileOfDocumentPendingUpdate(pendingUpdate);
		}
 	}

	/**
	 * Deletes the staged file and then its per-row directory; failures of either are ignored.
	 */
	private void removeFileOfDocumentPendingUpdate(DocumentPendingUpdate documentPendingUpdate) {
		String filePath = getPendingUpdateDocumentPath(documentPendingUpdate);
		File file = new File(filePath);
		if(!file.delete()){
			// TODO: log warning
		}
		
		if(!FileUtils.deleteDirectory(new File(file.getParent()))){
			// TODO: log warning
		}
	}
	
	private java.util.List<PendingUpdate> getDocumentPendingUpdates() {
        // The expression "1" matches every row and needs no arguments; false keeps several
        // document rows of one parent.
        return getDocumentPendingUpdates("1", new String[] {}, false);
	}
	
	@Override
	public synchronized java.util.List<PendingUpdate> getDocumentPendingUpdates(PendingUpdateState state) {
		ArrayList<PendingUpdate> filtered = new ArrayList<PendingUpdate>();
		
		java.util.List<PendingUpdate> all = getDocumentPendingUpdates();
		for(PendingUpdate pendingUpdate : all){
			if (pendingUpdate.getState() == state) {
				filtered.add(pendingUpdate);
			}
		}
		
		return filtered;
	}

    @Override
    public java.util.List<PendingUpdate> getDocumentPendingUpdates(String listName, PendingUpdateState state) {
        java.util.List<PendingUpdate> all = getDocumentPendingUpdates(state);
        ArrayList<PendingUpdate> onlyForList = new ArrayList<PendingUpdate>();
        for (PendingUpdate pu : all) {
            if (pu.getListName().equals(listName)) {
                onlyForList.add(pu);
            }
        }
        return onlyForList;
    }

    @Override
	public synchronized DocumentPendingUpdate getDocumentPendingUpdate(int pendingUpdateRowId) {
        String sql = SQLiteQueryBuilder.buildQueryString(false, "DocumentPendingUpdate", DOCUMENT_PENDING_UPDATES_TABLE_COLUMNS, "serial=:serial", null, null, "serial", null);

		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(pendingUpdateRowId)});
		try {
			if (cursor.moveToNext()) {
				return loadDocumentPendingUpdateFromCursor(cursor);
			} else {
				return null;
			}
		} finally {
			cursor.close();
		}
	}
	
	@Override
	public DocumentPendingUpdate getDocumentPendingUpdate(Uri documentContentUri, String orderBy) {
        String sql = SQLiteQueryBuilder.buildQueryString(false, "DocumentPendingUpdate", DOCUMENT_PENDING_UPDATES_TABLE_COLUMNS, "contentUri=:contentUri", null, null, orderBy, null);
        Cursor cursor = database.rawQuery(sql, new String[]{documentContentUri.toString()});
		try {
			if (cursor.moveToNext()) {
				return loadDocumentPendingUpdateFromCursor(cursor);
			} else {
				return null;
			}
		} finally {
			cursor.close();
		}
	}

    /**
     * Column order follows DOCUMENT_PENDING_UPDATES_TABLE_COLUMNS. The empty string written by
     * insertOrUpdate for a missing tag becomes null again here.
     */
    private DocumentPendingUpdate loadDocumentPendingUpdateFromCursor(Cursor cursor) {
        DocumentPendingUpdate pendingUpload = new DocumentPendingUpdate();
        int i = 0;
        pendingUpload.setRowId(cursor.getInt(i++));
        pendingUpload.setPendingUpdateRowId(cursor.getInt(i++));
        pendingUpload.setContentUri(cursor.getString(i++));
        pendingUpload.setState(PendingUpdateState.fromInt(cursor.getInt(i++)));
        String resourceTag = cursor.getString(i++);
        if (resourceTag.equals("")) {
            resourceTag = null;
        }
        pendingUpload.setResourceTag(resourceTag);
        pendingUpload.setMessage(cursor.getString(i++));
        return pendingUpload;
    }

	@Override
	public synchronized PendingUpdate addDocument(List list , String folder, String contentTypeId, String tmpFilePath, String fileName) throws DataAdapterException {
		database.beginTransaction();
        PendingUpdate pendingUpdate;
		try {
            pendingUpdate = createDocumentPUInWaitingFileState(list, folder, contentTypeId, fileName);
            moveDocumentPUToPendingState(pendingUpdate, tmpFilePath);
            deleteDocumentPUWithoutProcessingState(pendingUpdate);
            database.setTransactionSuccessful();
        } finally {
			database.endTransaction();
		}
        return pendingUpdate;
	}

	private PendingUpdate createDocumentPUInWaitingFileState(List list, String folder, String contentTypeId, String fileName) throws DataAdapterException {
        Uri docUri;
        try {
            // The content URI is built from the list, folder and file name, since a new document
            // has no unique id yet.
            docUri = ContentUriHelper.createDocumentAddPendintUpdateContentUri(cacheManager, list, folder, fileName);
        } catch (URISyntaxException e) {
            throw new DataAdapterException(e);
        }
        PendingUpdate pendingUpdate = null;
        DocumentPendingUpdate previousDocumentPendingUpdate = getNewestDocumentPendingUpdate(docUri);
        if (previousDocumentPendingUpdate != null) {
            // A version of the same new document that is being uploaded blocks another add for
            // that URI.
            if (previousDocumentPendingUpdate.getState() == PendingUpdateState.Processing) {
                throw new DataAdapterException(App.getContext().getString(R.string.lock_error_document_already_locked));
            }
            pendingUpdate = getPendingUpdateById(previousDocumentPendingUpdate.getPendingUpdateRowId());
        }
        // The previous parent is reused only when it exists and is an Add; otherwise a fresh Add
        // parent with an empty edit map is created.
        if (pendingUpdate == null || pendingUpdate.getType() == PendingUpdate.PendingUpdateType.Edit) {
            pendingUpdate = addItemPendingUpdate(list.getName(), folder, contentTypeId, new HashMap<String, Object>());
        }
        int pendingUpdateRowId = pendingUpdate.getRowId();

        DocumentPendingUpdate documentPendingUpdate = new DocumentPendingUpdate();
        documentPendingUpdate.setPendingUpdateRowId(pendingUpdateRowId);
        documentPendingUpdate.setContentUri(docUri.toString());
        documentPendingUpdate.setState(PendingUpdateState.WaitingFile);
        insertOrUpdate(documentPendingUpdate, pendingUpdateRowId, true);
        pendingUpdate.setDocumentPendingUpdate(documentPendingUpdate);
        return pendingUpdate;
    }

    /**
     * Moves the temporary file into the row's directory and stores the Pending state. On failure
     * the row and file are deleted and the error rethrown; the temporary file is always removed.
     */
    private void moveDocumentPUToPendingState(PendingUpdate pendingUpdate, String tmpFilePath) throws DataAdapterException {
        DocumentPendingUpdate documentPendingUpdate = pendingUpdate.getDocumentPendingUpdate();
        String filePath = getPendingUpdateDocumentPath(documentPendingUpdate);
        File file = new File(filePath);
        File tmpFile = new File(tmpFilePath);
        try {
            FileUtils.createIntermediateDirs(file);
            FileUtils.moveFile(tmpFile, filePath);
            documentPendingUpdate.setState(PendingUpdateState.Pending);
            insertOrUpdate(documentPendingUpdate, pendingUpdate.getRowId(), false);
        } catch (IOException e) {
            deleteDocumentPendingUpdate(documentPendingUpdate, true);
            throw new DataAdapterException(e);
        } finally {
            FileUtils.deleteIfExists(tmpFile);
        }
    }

    /**
     * Deletes other rows of the same parent and content URI that are not Processing, keeping the
     * new row, whose serial is excluded. A Conflict among them is copied onto the new row first.
     */
    private void deleteDocumentPUWithoutProcessingState(PendingUpdate pendingUpdate) {
        DocumentPendingUpdate documentPU = pendingUpdate.getDocumentPendingUpdate();
        String additionalWhereCondition = "state != :state AND contentUri = :contentUri AND serial != :serial";
        String[] additionalWhereConditionArgs = new String[] {
                    String.valueOf(PendingUpdateState.Processing.getValue()),
                    documentPU.getContentUri().toString(),
                    String.valueOf(documentPU.getRowId())
        };
        java.util.List<DocumentPendingUpdate> documentPUByPUId = getDocumentPendingUpdatesByPendingUpdateId(pendingUpdate.getRowId(), additionalWhereCondition, additionalWhereConditionArgs);
        DocumentPendingUpdate conflictDocumentPU = null;
        Map<String, DocumentPendingUpdate> documentPUToDelete = new HashMap<String, DocumentPendingUpdate>();
        // The map is keyed by serial text, so each row is deleted once; if several rows are in
        // Conflict, the last one read, in serial order, wins.
        for (DocumentPendingUpdate otherDocumentPU : documentPUByPUId) {
            if (otherDocumentPU.getState() == PendingUpdateState.Conflict) {
                conflictDocumentPU = otherDocumentPU;
            }
            documentPUToDelete.put(String.valueOf(otherDocumentPU.getRowId()), otherDocumentPU);
        }

        if (conflictDocumentPU != null) {
            documentPU.setMessage(conflictDocumentPU.getMessage());
            documentPU.setState(PendingUpdateState.Conflict);
            documentPU.setResourceTag(conflictDocumentPU.getResourceTag());
            updateDocumentPendingUpdate(documentPU);
        }
        if (documentPUToDelete.size() > 0) {
            for (DocumentPendingUpdate docPU : documentPUToDelete.values()) {
                removeFileOfDocumentPendingUpdate(docPU);
            }
            final Iterator<String> it = documentPUToDelete.keySet().iterator();
            // Builds the serial list from the map keys, for example "serial in (4, 9)". The rows
            // are deleted directly, so no parent cleanup runs, and the parent still has the new
            // row.
            String deleteWhereClause = "serial in (" + StringHelper.stringFromIteratorSeparatedBy(it, ", ") + ")";
            database.delete("DocumentPendingUpdate", deleteWhereClause, null);
        }
    }

    @Override
    public synchronized boolean updateDocumentPendingUpdateWithErrorState(Uri contentUri, String message) {
        return updateDocumentPendingUpdateWithErrorOrConflictState(contentUri, PendingUpdateState.Error, null, message);
    }

    @Override
    public synchronized void updateDocumentPendingUpdateWithErrorState(DocumentPendingUpdate documentPendingUpdate, String message) {
        documentPendingUpdate.setState(PendingUpdateState.Error);
        documentPendingUpdate.setMessage(message);
        updateDocumentPendingUpdate(documentPendingUpdate);
    }

    @Override
    public synchronized boolean updateDocumentPendingUpdateWithConflictState(Uri contentUri, String resourceTag, String message) {
        return updateDocumentPendingUpdateWithErrorOrConflictState(contentUri, PendingUpdateState.Conflict, resourceTag, message);
    }

    @Override
    public synchronized boolean updateDocumentPendingUpdateWithAutoRetryError(Uri contentUri, String message) {
        return updateDocumentPendingUpdateWithErrorOrConflictState(contentUri, PendingUpdateState.Pending, null, message);
    }



	/**
	 * Finds the Processing row and any other row for the content URI. If the document was queued
	 * again while uploading, the Processing row and its file are dropped and the newer row stays;
	 * otherwise the new state and message go onto the Processing row. False only when no
	 * Processing row exists.
	 */
	private boolean updateDocumentPendingUpdateWithErrorOrConflictState(Uri contentUri, PendingUpdateState state, String resourceTag, String message) {

        boolean found = true;
        // Get processing document
        java.util.List<PendingUpdate> allPendingUpdates = getDocumentPendingUpdates();
        DocumentPendingUpdate processingPU = null;
        DocumentPendingUpdate pendingPU = null;
        for (PendingUpdate pendingUpdate : allPendingUpdates) {
            DocumentPendingUpdate docPendingUpdate = pendingUpdate.getDocumentPendingUpdate();
            if (docPendingUpdate.getContentUri().equals(contentUri)) {
                if (docPendingUpdate.getState() == PendingUpdateState.Processing) {
                    processingPU = docPendingUpdate;
                } else {
                    pendingPU = docPendingUpdate;
                }
            }
        }

        if (processingPU == null) {
            found = false;
        } else {
            if (pendingPU != null) {
                // if there is also a pending doc pu, it means that a new document was added after this update
                // so we can delete the pending update
                deleteDocumentPendingUpdate(processingPU, true);
            } else {
                // The document was not updated since it started uploading, we can set the updated state
                // and message here.
                processingPU.setState(state);
                // Only a Conflict replaces the resource tag; Error and the retry keep the tag the
                // row already has.
                if (state == PendingUpdateState.Conflict) {
                    processingPU.setResourceTag(resourceTag);
                }
                processingPU.setMessage(message);
                updateDocumentPendingUpdate(processingPU);
            }
        }

        return found;
    }

    @Override
	public synchronized java.util.List<DocumentPendingUpdate> getDocumentPendingUpdateItems() {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT a.contentUri, a.state, a.message, a.serial")
				.append(" FROM ").append("DocumentPendingUpdate").append(" as a")
				.append(" WHERE a.serial in ")
				.append("(").append("SELECT min(serial)").append(" FROM ").append("DocumentPendingUpdate").append(" as b")
				.append(" WHERE b.contentUri = a.contentUri)").append(" ")
				.append("ORDER BY serial ASC");
		
		Cursor cursor = database.rawQuery(sql.toString(), null);

		try {
            java.util.List<DocumentPendingUpdate> items = new ArrayList<DocumentPendingUpdate>();
            while(cursor.moveToNext()){
				int i = 0;
				String contentUri = cursor.getString(i++);
				PendingUpdateState state = PendingUpdateState.fromInt(cursor.getInt(i++));
				String message = cursor.getString(i++);
				items.add(new DocumentPendingUpdate(Uri.parse(contentUri), state, message));
            }
			
			return items;
			
		} finally {
			cursor.close();
		}
	}

	@Override
	public synchronized void updateDocumentPendingUpdateContentUri(Uri oldUri, Uri contentUri) throws DataAdapterException {
		// this method is responsible to update both the contentUri in the row and the pending document attachment filesystem folder.
		String currentPath = getEditedDocumentPath(oldUri);
		
		if(currentPath != null){
			ContentValues values = new ContentValues();
			values.put("contentUri", contentUri.toString());
			database.beginTransaction();
			try {
                String itemUniqueId = CacheManagerImpl.getUniqueIdFromContentUri(oldUri);
                // Every document row whose parent has the old URI's unique id gets the new URI,
                // not only the newest row.
                database.update("DocumentPendingUpdate", values,
										"pendingUpdateRowId IN (SELECT serial FROM PendingUpdate WHERE itemId = :itemUniqueId)",
										new String[]{itemUniqueId});


                // The path is computed after the update so it reflects the new URI; the serial
                // directory stays the same and only the file name part can change, for example
                // <dir>/12/old.docx to <dir>/12/new.docx. An IOException from the move rolls the
                // URI update back.
                String newPath = getEditedDocumentPath(contentUri);
				FileUtils.moveFile(new File(currentPath), newPath);
                database.setTransactionSuccessful();
			} catch (IOException e) {
				throw new DataAdapterException(e);
			} finally {
				database.endTransaction();
			}
		}
	}


	
	@Override
	public synchronized SyncListUploadState getUploadStateForList(String listName) {
        java.util.List<PendingUpdateState> puStates = new ArrayList<PendingUpdateState>();
        java.util.List<PendingUpdate.PendingUpdateType> puTypes = new ArrayList<PendingUpdate.PendingUpdateType>();
        java.util.List<PendingUpdate> pendingUpdates = getPendingUpdatesStateForList(listName);
        for (PendingUpdate pu : pendingUpdates) {
            puStates.add(pu.getState());
            puTypes.add(pu.getType());
        }

		return new SyncListUploadState(pendingUpdates);
	}

    /**
     * Includes every parent type for the list, merged by parent serial like the full loaders.
     */
    private java.util.List<PendingUpdate> getPendingUpdatesStateForList(String listName) {
        String whereExpr = "p.listName = :listName";
        String[] whereParams = new String[] { listName };
        java.util.List<PendingUpdate> items = getItemPendingUpdatesState(whereExpr, whereParams);
        java.util.List<PendingUpdate> docs = getDocumentPendingUpdatesState(whereExpr, whereParams);
        java.util.List<PendingUpdate> result = mergePendingUpdates(items, docs);
        return result;
    }

    /**
     * Reads the four parent columns by position and the child serial and state by column name;
     * state is unique in this query because only the child's state is selected.
     */
    private java.util.List<PendingUpdate> getItemPendingUpdatesState(String whereExpr, String[] whereParams) {
        String itemsSql = ITEM_PENDING_UPDATES_STATE_QUERY.replace(WHERE_EXPRESSION_PLACEHOLDER, whereExpr);
        Cursor cursor = database.rawQuery(itemsSql, whereParams);
        try {
            java.util.List<PendingUpdate> items = new ArrayList<PendingUpdate>();
            int lastPendingUpdateId = -1;
            while (cursor.moveToNext()) {
                PendingUpdate pu = loadPendingUpdateFromCursor(cursor);
                ItemPendingUpdate ipu = new ItemPendingUpdate(null, null);
                ipu.setRowId(cursor.getInt(cursor.getColumnIndex("i_serial")));
                int intState = cursor.getInt(cursor.getColumnIndex("state"));
                ipu.setState(PendingUpdateState.fromInt(intState));
                pu.setItemPendingUpdate(ipu);
                if (pu.getRowId() != lastPendingUpdateId) {
                    items.add(pu);
                    lastPendingUpdateId = pu.getRowId();
                }
            }
            return items;
        } finally {
            cursor.close();
        }
    }

    /**
     * Same as the item state loader, with the document child filled from d_serial and state.
     */
    private java.util.List<PendingUpdate> getDocumentPendingUpdatesState(String whereExpr, String[] whereParams) {
        String itemsSql = DOCUMENT_PENDING_UPDATES_STATE_QUERY.replace(WHERE_EXPRESSION_PLACEHOLDER, whereExpr);
        Cursor cursor = database.rawQuery(itemsSql, whereParams);
        try {
            java.util.List<PendingUpdate> items = new ArrayList<PendingUpdate>();
            int lastPendingUpdateId = -1;
            while (cursor.moveToNext()) {
                PendingUpdate pu = loadPendingUpdateFromCursor(cursor);
                DocumentPendingUpdate dpu = new DocumentPendingUpdate();
                dpu.setRowId(cursor.getInt(cursor.getColumnIndex("d_serial")));
                int intState = cursor.getInt(cursor.getColumnIndex("state"));
                dpu.setState(PendingUpdateState.fromInt(intState));
                pu.setDocumentPendingUpdate(dpu);
                if (pu.getRowId() != lastPendingUpdateId) {
                    items.add(pu);
                    lastPendingUpdateId = pu.getRowId();
                }
            }
            return items;
        } finally {
            cursor.close();
        }
    }

	/**
	 * Builds a new item child in Pending and unlocked; no itemid or attributes column is written,
	 * so the values exist only as edits and getItemPendingUpdateCursor cannot find the row by item
	 * id.
	 */
	private ContentValues createItemPendingUpdatesContentValuesInPendingState(PendingUpdate pu, String listName, String folder, String contentTypeId, Map<String, Object> editedAttributes) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("listname", listName);
        contentValues.put("pendingUpdateRowId", pu.getRowId());
        contentValues.put("folder", folder);
        contentValues.put("editedAttributes", ParserHelper.serializeAttributes(editedAttributes));
        contentValues.put("contentTypeId", contentTypeId);
        contentValues.put("state", PendingUpdateState.Pending.getValue());
        contentValues.put("lockedForEdit", 0);
        return contentValues;
    }

    private synchronized java.util.List<DocumentPendingUpdate> getDocumentPendingUpdatesByPendingUpdateId(int pendingUpdateId, String additionalWhereCondition, String[] additionalWhereConditionArgs) {
        // The parent id parameter comes first in the where text, so its argument is placed before
        // the extra arguments when the arrays are joined.
        String where = "pendingUpdateRowId = :pendingUpdateRowId AND " + additionalWhereCondition;
        String sql = SQLiteQueryBuilder.buildQueryString(false, "DocumentPendingUpdate", DOCUMENT_PENDING_UPDATES_TABLE_COLUMNS, where, null, null, "serial", null);
        String[] whereConditionArgs = new String[] {
                String.valueOf(pendingUpdateId),
        };
        String[] args = ArrayUtils.addAll(whereConditionArgs, additionalWhereConditionArgs);
        Cursor cursor = database.rawQuery(sql, args);
        try {
            java.util.List<DocumentPendingUpdate> result = new ArrayList<DocumentPendingUpdate>();
            while (cursor.moveToNext()) {
                DocumentPendingUpdate documentPendingUpdate = loadDocumentPendingUpdateFromCursor(cursor);
                result.add(documentPendingUpdate);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

	@Override
	public synchronized boolean finishDocumentAddPendingUpdate(
            Uri documentAddUri, com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list,
            DocumentMetadata documentMetadata) {
        Uri documentContentUri = null;
        String uniqueId = GeneralUtility.getUniqueIdFromResourceTag(documentMetadata.getResourceTag());
        if (uniqueId != null) {
            URI documentUrl = URI.create(ContentUriHelper.getDocumentUrl(documentAddUri).toString());
            try {
                documentContentUri = ContentUriHelper.createDocumentContentUri(cacheManager, documentUrl,
                        list, uniqueId);
            } catch (URISyntaxException e) {
            }
        }
        return finishDocumentPendingUpdate(documentAddUri, documentContentUri, documentMetadata);
	}
	
	@Override
	public synchronized boolean finishDocumentEditPendingUpdate(Uri documentContentUri,
			DocumentMetadata documentMetadata) {
		return finishDocumentPendingUpdate(documentContentUri, documentContentUri, documentMetadata);
	}

	/**
	 * Inside a transaction, removes the oldest row for the queued URI, but only when that row is
	 * Processing, and gives the server's resource tag to the row that is now oldest. Outside it,
	 * the kept staged file is stored in the cache when a content URI is known and then its
	 * directory is deleted. Returns true once the row was removed.
	 */
	private boolean finishDocumentPendingUpdate(Uri documentPendingUpdateUri,
                                                Uri documentContentUri,
                                                DocumentMetadata documentMetadata) {
		boolean finished = false;
		
		DocumentPendingUpdate oldestDocumentPendingUpdate = null;
		String filePath = "";

		database.beginTransaction();
		try {
			oldestDocumentPendingUpdate = getOldestDocumentPendingUpdate(documentPendingUpdateUri);
			if (oldestDocumentPendingUpdate == null) {
				return finished;
			}

			// Only an update that is still being processed can be finished
			if (oldestDocumentPendingUpdate.getState() != PendingUpdateState.Processing) {
				return finished;
			}

			// delete oldest PendingDocumentUpdate record, keeping its file
			deleteDocumentPendingUpdate(oldestDocumentPendingUpdate, false);

			// finally call to update resource tag
			String resourceTag = null;
			if(documentMetadata != null){
				resourceTag = documentMetadata.getResourceTag();
			}
			
			// After the delete, the oldest remaining row is a later version queued during the
			// upload, and it now carries the server's latest tag.
			setResourceTag(documentPendingUpdateUri, resourceTag);

            database.setTransactionSuccessful();

		} finally {
			database.endTransaction();
		}

        // The deleted row's object still has its serial, so the path still points at its
        // directory.
        filePath = getPendingUpdateDocumentPath(oldestDocumentPendingUpdate);

        if (documentContentUri != null) {
            try {
                // A failure to store in the cache is ignored; the staged directory is deleted
                // either way.
                cacheManager.storeInCache(documentContentUri, filePath, documentMetadata);
            } catch (DataAdapterException e) {
            } finally {
                // Delete file in pending document update
                File pendingUpdateFile = new File(filePath);
                if (!FileUtils.deleteDirectory(new File(pendingUpdateFile.getParent()))) {
                    // TODO: log warning
                }
            }
        } else {
            // Delete file in pending document update
            File pendingUpdateFile = new File(filePath);
            if (!FileUtils.deleteDirectory(new File(pendingUpdateFile.getParent()))) {
                // TODO: log warning
            }
        }

        return true;
	}


    @Override
	public DocumentPendingUpdate getOldestDocumentPendingUpdate(Uri documentContentUri) {
		return getDocumentPendingUpdate(documentContentUri, "serial ASC");
	}
	
	/**
	 * Does nothing when no row is queued for the URI.
	 */
	private void setResourceTag(Uri documentContentUri, String newResourceTag) {
		DocumentPendingUpdate pendingUpdate  = getOldestDocumentPendingUpdate(documentContentUri);
		if(pendingUpdate != null){
			pendingUpdate.setResourceTag(newResourceTag);
			updateDocumentPendingUpdate(pendingUpdate);
		}
	}


	@Override
	public  PendingUpdate transformPendingAddIntoPendingEdit(PendingUpdate pendingUpdate, Item item) throws DataAdapterException{
        DocumentPendingUpdate docPendingUpdate = pendingUpdate.getDocumentPendingUpdate();
        ItemPendingUpdate itemPendingUpdate = pendingUpdate.getItemPendingUpdate();
        try {
            database.beginTransaction();
            transformItemPendingAddIntoPendingEdit(itemPendingUpdate, item);
            transformDocumentPendingAddIntoPendingEdit(docPendingUpdate, item);
            database.setTransactionSuccessful();
            return getPendingUpdate(item.getUniqueId(), true);
        } finally {
            database.endTransaction();
        }
	}

	/**
	 * Carries non-empty edits over to an Edit child of the real item, then deletes the Add child.
	 * The parent survives that delete while a document child still references it.
	 */
	private void transformItemPendingAddIntoPendingEdit(ItemPendingUpdate itemPendingUpdate, Item item) throws DataAdapterException {
		
		if(itemPendingUpdate != null){
            Map<String, Object> editedAttributes = itemPendingUpdate.getEditedAttributes();
			if(editedAttributes != null && editedAttributes.size() > 0){
                // The lock is taken because saveItemPendingUpdate only overwrites a locked row;
                // when no row exists it returns null and the save inserts one.
                getItemPendingUpdateLockedForEdit(item.getID(), item.getList());
                saveItemPendingUpdate(item, editedAttributes);
            }
			
			deleteItemPendingUpdate(itemPendingUpdate);
		}
	}
	
	/**
	 * Re-queues the Add row's staged file as an Edit version of the item's document. An existing
	 * Edit row is inserted again as a new row, and the sweep in insertDocumentPendingUpdate then
	 * deletes the older one unless it is Processing.
	 */
	private void transformDocumentPendingAddIntoPendingEdit(DocumentPendingUpdate documentPendingUpdate, Item item) throws  DataAdapterException {
		if(documentPendingUpdate != null) {
			
			Uri documentEditPendingUpdateUri = null;
			try {
                documentEditPendingUpdateUri = ContentUriHelper.createDocumentContentUri(cacheManager, item);
            } catch (URISyntaxException e) {
                throw new DataAdapterException(e);
            }
			DocumentPendingUpdate  newDocumentPendingUpdate = getOldestDocumentPendingUpdate(documentEditPendingUpdateUri);
            if (newDocumentPendingUpdate == null) {
                newDocumentPendingUpdate = new DocumentPendingUpdate();
                newDocumentPendingUpdate.setContentUri(documentEditPendingUpdateUri.toString());
            }
			newDocumentPendingUpdate.setResourceTag(documentPendingUpdate.getResourceTag());
			newDocumentPendingUpdate.setMessage(documentPendingUpdate.getMessage());

			// The Add row's staged file is passed as the temporary file, so
			// insertDocumentPendingUpdate moves it into the new row's directory.
			String filePath = getPendingUpdateDocumentPath(documentPendingUpdate);
			File file = new  File(filePath);
			
			insertDocumentPendingUpdate(newDocumentPendingUpdate, file);
			
			// The file has already been moved, so it is not deleted here; deleting the Add row
			// also removes the Add parent, which has no children left.
			deleteDocumentPendingUpdate(documentPendingUpdate, false);
		}
	}
}
