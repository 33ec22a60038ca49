/*
 * Keeps SharePoint list items offline in SQLite. Each list gets its own table, with fixed
 * bookkeeping columns first and then one column per list field. saveListItems creates the table on
 * first use, can empty it, then inserts or updates items by id and removes deleted ones.
 * getListOfflineItems builds a SELECT with the same column order, filters by folder and pending
 * downloads, sorts by an expression chosen from each field's type, and pages the rows through
 * PagingCursor. loadItemFromCursor depends on that column order to rebuild each Item; the other
 * methods read or change the download flags and drop tables.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.FieldRefElement;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.OrderByElement;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataAdapterException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DeletedItem;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Field;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ListSyncState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.OfflineListDownloadStatusDTO;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PageFormContentType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.SqliteUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.StringHelper;
import com.lorvotor.reportplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public final class ItemsDataAdapterImpl implements ItemsDataAdapter {
    /**
     * Every query and write in this class runs on this one database, including the table checks
     * against sqlite_master.
     */
    private final SQLiteDatabase database;
    /**
     * Used only to read a list's sync state, which decides whether offline items can be returned
     * at all.
     */
    private final DataAdapter dataAdapter;
    /**
     * Used only when deleting an item: it removes the cached files of documents before their row
     * goes.
     */
    private final CacheManager cacheManager;
    private static final String LOG_TAG = "ItemsDataAdapter";

    /**
     * The order of these constants is a contract. addSelectExpression selects them first and in
     * this order, and loadItemFromCursor reads each one at its ordinal as the column index, so
     * reordering or inserting a constant moves every field column as well.
     */
    private enum OfflineListTableCommonColumn {
        serial("INTEGER PRIMARY KEY AUTOINCREMENT"),
        id("text"),
        folder("text"),
        etag("text"),
        mustDownload("boolean DEFAULT 0"),
        downloadError("boolean DEFAULT 0")
        ;

        private String columnType;

        OfflineListTableCommonColumn(String columnType) {
            this.columnType = columnType;
        }

        /**
         * Builds a DDL fragment such as "mustDownload boolean DEFAULT 0" for createListTable.
         */
        public String getColumnDefinition() {
            return name() + " " + columnType;
        }
    }

    /**
     * Field type names, held in lower case, that give a column numeric affinity and are sorted by
     * their raw value. Callers lower-case the type first, so the match ignores case.
     */
    private final static Set<String> numericTypes;

    static {
        Set<String> localNumericTypes = new HashSet<>();
        localNumericTypes.add("integer");
        localNumericTypes.add("counter");
        localNumericTypes.add("number");
        localNumericTypes.add("currency");
        localNumericTypes.add("boolean");
        numericTypes = Collections.unmodifiableSet(localNumericTypes);
    }

    /**
     * Field type names, in lower case, whose stored values get the lookup sort expression in
     * getFieldSortExpression.
     */
    private final static Set<String> lookupTypes;

    static {
        Set<String> localLookupTypes = new HashSet<>();
        localLookupTypes.add("lookup");
        localLookupTypes.add("file");
        localLookupTypes.add("user");
        lookupTypes = Collections.unmodifiableSet(localLookupTypes);
    }

    private static final String FILE_SIZE_DISPLAY_SORT_EXPRESSION = "cast(@field as number)";
    private static final String LOOKUP_SORT_EXPRESSION = "upper(substr(ltrim(@field, '0123456789'),2)) COLLATE UNICODE";
    private static final String VALID_URL_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?#[]@!$&'()*+,;=";
    private static final String URL_SORT_EXPRESSION = "upper(substr(ltrim(@field, \"" + VALID_URL_CHARACTERS + "\"),1))";
    private static final String TEXT_SORT_EXPRESSION = "upper(@field) COLLATE UNICODE";
    /**
     * Rows whose ContentTypeId starts with the 0x0120 prefix give 1 for the LIKE test, so DESC
     * puts them before all other rows.
     */
    private static final String SORT_FOLDER_EXPRESSION = "[field_ContentTypeId] LIKE '0x0120%' DESC";

    public ItemsDataAdapterImpl(
            DataAdapter dataAdapter,
            SQLiteDatabase database,
            CacheManager cacheManager) {

        this.dataAdapter = dataAdapter;
        this.database = database;
        this.cacheManager = cacheManager;
    }

    /**
     * For example, list row id 7 maps to the table OfflineListItems_7. The id is concatenated into
     * SQL, never bound as a parameter.
     */
    private String getOfflineListTableName(int listRowId) {
        return "OfflineListItems_" + listRowId;
    }

    private static final String fieldPrefix = "field_";
    private static final String owsPrefix = "ows_";

    /**
     * Field columns carry the field_ prefix, for example Title becomes field_Title. The prefix
     * keeps them apart from the bookkeeping columns.
     */
    private String getOfflineListFieldName(String fieldName) {
        return fieldPrefix + fieldName;
    }

    /**
     * Removes exactly as many leading characters as the prefix has, without checking them. It is
     * only meant for field columns, for example field_Title gives Title.
     */
    private String getFieldNameFromColumn(String columnName) {
        return columnName.substring(fieldPrefix.length());
    }

    /**
     * A fresh cursor reports isAfterLast only when it has no rows, so the test tells whether the
     * table exists without moving the cursor.
     */
    private boolean existsListTable(int listRowId) {
        String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name=:tableName;";
        Cursor cursor = database.rawQuery(sql, new String[] { getOfflineListTableName(listRowId) });
        try {
            boolean hasRows = true;
            if (cursor.isAfterLast()) {
                hasRows = false;
            }
            return hasRows;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs only when the table is missing, so its field columns follow the list's fields as they
     * were at that time. Field names are wrapped in brackets so that names with spaces or SQL
     * keywords still work as identifiers.
     */
    private void createListTable(List list) throws DataAdapterException {
        java.util.List<Field> fields = list.getFields();
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE " + getOfflineListTableName(list.getRowId()) + " (");

        java.util.List<String> columns = new ArrayList<String>();
        // The bookkeeping columns come first, in enum order; serial is an autoincrement primary
        // key.
        for (OfflineListTableCommonColumn column : OfflineListTableCommonColumn.values()) {
            columns.add(column.getColumnDefinition());
        }
        for (Field field : fields) {
            String type = getFieldType(field);
            columns.add("[" + getOfflineListFieldName(field.getName()) + "] " + type + " DEFAULT NULL");
        }

        sql.append(StringUtils.join(columns, ", "));
        sql.append(");");

        try {
            database.execSQL(sql.toString());
        }
        catch (SQLiteException e) {
            // A SQLite failure is rethrown as a DataAdapterException with a localized message, and
            // the cause is kept.
            throw new DataAdapterException(App.getContext().getString(R.string.error_save_offline_data), e);
        }
    }

    /**
     * Returns "numeric" for types in numericTypes and "text" for all others, including a null
     * type.
     */
    private String getFieldType(Field field) {
        String result = "text";

        String fieldType = field.getType();
        if (fieldType != null && numericTypes.contains(StringUtils.lowerCase(fieldType))) {
            result = "numeric";
        }

        return result;
    }

    @Override
    public void saveListItems(List list, java.util.List<Item> itemsToSave, java.util.List<DeletedItem> itemsToDelete, boolean mustReset) throws DataAdapterException {
        // The order matters: the table must exist before the optional reset, and the reset must
        // run before new items are written so that it does not erase them.
        if (!existsListTable(list.getRowId())) {
            createListTable(list);
        }

        if (mustReset) {
          // Passing a null where clause deletes every row but keeps the table.
          database.delete(getOfflineListTableName(list.getRowId()), null, new String[] { });
        }

        if (itemsToSave != null) {
            for (Item item : itemsToSave) {
                // A null list means nothing to save; the same holds for deletions below.
                saveOfflineItem(list, list.getFields(), item);
            }
        }

        if (itemsToDelete != null) {
            for (DeletedItem di : itemsToDelete) {
                deleteOfflineItem(list, di);
            }
        }
    }

    /**
     * Returns the short field names, without any prefix, so they can be checked against the names
     * in ORDER BY field refs.
     */
    private HashSet<String> getFieldNamesSet(List list) {
        HashSet<String> validFields = new HashSet<>();
        for (Field field : list.getFields()) {
            validFields.add(field.getName());
        }

        return validFields;
    }

    /**
     * The item is matched by id: an existing row is updated in place, otherwise a new row is
     * inserted and its serial is written back to the item.
     */
    private void saveOfflineItem(List list, java.util.List<Field> allFields, Item item) throws DataAdapterException {
        ContentValues contentValues = new ContentValues();
        contentValues.put(OfflineListTableCommonColumn.id.name(), item.getID());
        contentValues.put(OfflineListTableCommonColumn.folder.name(), item.getFolderPath());
        contentValues.put(OfflineListTableCommonColumn.etag.name(), item.getEtag());
        // Only documents are flagged for download, except those whose content type is a
        // PageFormContentType.
        contentValues.put(OfflineListTableCommonColumn.mustDownload.name(),
                item.isDocument() && !(item.getContentType() instanceof PageFormContentType));

        // Attributes are read under their ows_ names. A field the item lacks is stored as null, so
        // an update also clears any old value.
        for (Field field : allFields) {
            String shortFieldName = field.getName();
            String fieldName = owsPrefix + shortFieldName;
            String fieldValue = item.getAttributes().get(fieldName);
            contentValues.put(getOfflineListFieldName(shortFieldName), fieldValue);
        }

        try {
            if (isOfflineItemSaved(list, item)) {
                SqliteUtils.updateOneOrThrow(database,
                    getOfflineListTableName(list.getRowId()),
                    contentValues,
                    OfflineListTableCommonColumn.id.name() + " = :itemId",
                    new String[]{item.getID()});
            } else {
                int rowId = (int) database.insertOrThrow(
                    getOfflineListTableName(list.getRowId()),
                    null,
                    contentValues);
                // The row id returned by insertOrThrow is cast to int before it is stored on the
                // item.
                item.setRowId(rowId);
            }
        }
        catch (SQLiteException e) {
            throw new DataAdapterException(App.getContext().getString(R.string.error_save_offline_data), e);
        }
    }

    /**
     * The table already exists because saveListItems checks it first, so the lookup skips that
     * check.
     */
    private void deleteOfflineItem(List list, DeletedItem di) {
        String itemId = di.getID();

        // The row is loaded before it is deleted, because the cached files can only be found
        // through the stored unique id.
        Item item = getOfflineItem(list, itemId, false);
        if (item != null && item.isDocument()) {
            if (!cacheManager.deleteFilesCacheForItem(list, item.getUniqueId())) {
            }
        }

        database.delete(getOfflineListTableName(list.getRowId()),
                OfflineListTableCommonColumn.id.name() + "=:id",
                new String[] { itemId });
    }

    /**
     * Checks only whether a row with this id exists; the serial column is selected just to have
     * something to return.
     */
    private boolean isOfflineItemSaved(List list, Item item) {
        String sql = "SELECT " + OfflineListTableCommonColumn.serial.name()
            +  " FROM " + getOfflineListTableName(list.getRowId())
            + " WHERE " + OfflineListTableCommonColumn.id.name() + " = :itemId";

        Cursor cursor = database.rawQuery("" + sql, new String[] { item.getID() });
        try {
            boolean hasRows = true;
            if (cursor.isAfterLast()) {
                hasRows = false;
            }
            return hasRows;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns null when the table does not exist or no row has this id.
     */
    public Item getOfflineItem(List list, String itemId) {
        return getOfflineItem(list, itemId, true);
    }

    private Item getOfflineItem(List list, String itemId, boolean checkTableExists) {
        Item item = null;
        if (!checkTableExists || existsListTable(list.getRowId())) {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ");
            addSelectExpression(list, sql);
            sql.append(" FROM " + getOfflineListTableName(list.getRowId()));
            sql.append(" WHERE " + OfflineListTableCommonColumn.id.name() + " = :itemId");

            // Each item id should match at most one row, since saves update by id instead of
            // inserting twice; only the first row is read.
            Cursor cursor = database.rawQuery(sql.toString(), new String[] { itemId } );
            try {
                if (!cursor.isAfterLast()) {
                    if (cursor.moveToFirst()) {
                        item = loadItemFromCursor(list, cursor);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return item;
    }

    @Override
    public GetListItemsResponse getListOfflineItems(GetListItemsRequest request) throws DataAdapterException {
        GetListItemsResponse response = null;

        List list = request.getList();
        if (list != null && list.getRowId() > 0) {
            ListSyncState lss = dataAdapter.getListSyncState(list.getName());

            boolean hasSyncData = (lss != null && lss.getSyncDate() != null);
            if (hasSyncData) {
                StringBuilder sql = new StringBuilder();
                sql.append("SELECT ");
                addSelectExpression(list, sql);
                sql.append(" FROM " + getOfflineListTableName(list.getRowId()));
                // Adds the where clause and returns its bound values. These must be passed in the
                // order the placeholders appear in the SQL.
                String[] args = addWhereExpression(request, sql);

                OrderByElement orderBy = request.getOrderBy();
                // A sort from the request takes priority; otherwise the default view's sort is
                // used, and with neither only the folder and id keys apply.
                if (orderBy == null && list.getDefaultView() != null) {
                    orderBy = list.getDefaultView().getOrderByElement();
                }
                sql.append(getOrderByExpression(list, orderBy));

                PagingCursor cursor = null;
                try {
                    // The cursor appends LIMIT and OFFSET to sql, so the ORDER BY must be added
                    // before this call.
                    cursor = PagingCursor.fromRawQuery(database, sql, args, request);
                    java.util.List<Item> items = new ArrayList<Item>();
                    while (cursor.moveToNext()) {
                        Item item = loadItemFromCursor(list, cursor);
                        items.add(item);
                    }

                    response = new GetListItemsResponse(items, cursor.getNextPageToken());
                } catch (SQLiteException e) {
                    throw new DataAdapterException(App.getContext().getString(R.string.error_load_offline_data), e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        return response;
    }

    /**
     * Unless the request is recursive over all items, rows are limited to one folder. The folder
     * is the list's root when no folder item is given, otherwise a value derived from that item's
     * FileRef.
     */
    private String[] addWhereExpression(GetListItemsRequest request, StringBuilder sql) {
        List list = request.getList();

        ArrayList<String> selectionArgs = new ArrayList<>();

        boolean sqlWhereClauseAdded = false;
        if (!request.isRecursiveAll()) {
            sqlWhereClauseAdded = true;
            sql.append(" WHERE " + OfflineListTableCommonColumn.folder.name() + " = :folderPath");

            Item folderItem = request.getFolderItem();
            selectionArgs.add(folderItem == null ? list.getRootFolderAsRelativePath() : StringHelper.sharePointLookupText(folderItem.getFileRef()));
        }

        boolean filterByMustDownload = request.isFilterByPendingDocumentsToSync();
        if (filterByMustDownload) {
            // The keyword depends on whether the folder filter already opened the WHERE clause.
            sql.append(sqlWhereClauseAdded ? " AND" : " WHERE");
            sql.append(" " + OfflineListTableCommonColumn.mustDownload.name() + " = :mustDownload");
            selectionArgs.add("1");
        }

        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    /**
     * Lists the bookkeeping columns first and then every field column. loadItemFromCursor and
     * createAttributesMap depend on this order.
     */
    private void addSelectExpression(List list, StringBuilder sql) {
        java.util.List<String> columnsToSelect = new ArrayList<String>();
        for (OfflineListTableCommonColumn c : OfflineListTableCommonColumn.values()) {
            columnsToSelect.add(c.name());
        }
        for (Field field : list.getFields()) {
            String fieldColumnName = "[" + getOfflineListFieldName(field.getName()) + "]";
            columnsToSelect.add(fieldColumnName);
        }

        sql.append(StringUtils.join(columnsToSelect, ", "));
    }

    /**
     * Builds the ORDER BY in three parts: folders first when the list has a ContentTypeId field,
     * then the requested field refs, then id. For a descending sort on a text Title field this
     * gives " ORDER BY [field_ContentTypeId] LIKE '0x0120%' DESC, upper([field_Title]) COLLATE
     * UNICODE DESC, id".
     */
    private String getOrderByExpression(List list, OrderByElement def) {

        HashSet<String> validFields = getFieldNamesSet(list);

        java.util.List<String> sortElements = new ArrayList<>();

        if (validFields.contains("ContentTypeId")) {
            sortElements.add(SORT_FOLDER_EXPRESSION);
        }

        if (def != null) {
            for (FieldRefElement fieldRef : def.getFieldRefs()) {
                String fieldRefName = fieldRef.getName();
                // Field refs that name no field of the list are skipped, so they never reach the
                // SQL.
                if (validFields.contains(fieldRefName)) {
                    String direction = fieldRef.isAscending() ? "" : " DESC";
                    String fieldSortExpression = getFieldSortExpression(list, fieldRefName);
                    sortElements.add(fieldSortExpression + direction);
                }
            }
        }

        // Sorting by id last gives a fixed order when the other keys are equal, so LIMIT/OFFSET
        // pages do not repeat or skip rows.
        sortElements.add(OfflineListTableCommonColumn.id.name());
        return " ORDER BY " + StringUtils.join(sortElements, ", ");
    }

    /**
     * The field_ column is sorted with an expression chosen by the field's type. The branches are
     * tested in order, so FileSizeDisplay is cast to a number only when its type is not lookup,
     * numeric or url.
     */
    private String getFieldSortExpression(List list, String fieldRefName) {
        String result;
        String fieldName = "[" + getOfflineListFieldName(fieldRefName) + "]";
        Field field = list.getField(owsPrefix + fieldRefName);

        // The field must be found under its ows_ name; otherwise this throws
        // NullPointerException. A null type sorts as text. Lookup-type values lose their leading
        // digits and the next character, so "12;#Name" sorts as "#NAME".
        if (lookupTypes.contains(StringUtils.lowerCase(field.getType()))) {
            result = LOOKUP_SORT_EXPRESSION.replaceAll("@field", fieldName);
        }
        else if (numericTypes.contains(StringUtils.lowerCase(field.getType()))) {
            result = fieldName;
        }
        else if ("url".equalsIgnoreCase(field.getType())) {
            result = URL_SORT_EXPRESSION.replace("@field", fieldName);
        }
        else if (fieldRefName.equals("FileSizeDisplay")) {
            result = FILE_SIZE_DISPLAY_SORT_EXPRESSION.replace("@field", fieldName);
        }
        else {
            result = TEXT_SORT_EXPRESSION.replaceAll("@field", fieldName);
        }
        return result;
    }

    /**
     * Bookkeeping values are read by enum ordinal. This only works because addSelectExpression put
     * those columns first.
     */
    private Item loadItemFromCursor(List list, Cursor cursor) {
        Item result = new Item();
        result.setList(list);
        result.setRowId(cursor.getInt(OfflineListTableCommonColumn.serial.ordinal()));
        result.setID(cursor.getString(OfflineListTableCommonColumn.id.ordinal()));

        HashMap<String, String> attrs = new HashMap<>();
        String etag = cursor.getString(OfflineListTableCommonColumn.etag.ordinal());
        // The etag goes into the attributes under "Etag" only when one is stored. The folder
        // column is selected but not copied into the item.
        if (etag != null) {
            attrs.put("Etag", etag);
        }
        result.setDownloadError(cursor.getInt(OfflineListTableCommonColumn.downloadError.ordinal()) > 0);
        result.setSyncMustDownloadDocs(cursor.getInt(OfflineListTableCommonColumn.mustDownload.ordinal()) > 0);

        // Field columns start right after the bookkeeping columns; with the six shown, that is
        // index 6.
        int columnIndex = OfflineListTableCommonColumn.values().length;
        result.setAttributes(createAttributesMap(columnIndex, cursor, attrs));

        // loadProperties runs last, after the attributes are set.
        result.loadProperties();

        return result;
    }

    /**
     * Each remaining column name loses its field_ prefix and gains ows_, so field_Title becomes
     * the key ows_Title, the same key saveOfflineItem read it from.
     */
    private Map<String, String> createAttributesMap(int initialColumnIndex, Cursor cursor, HashMap<String, String> attrs) {
        int columnIndex = initialColumnIndex;
        while (columnIndex < cursor.getColumnCount()) {
            String fieldName = getFieldNameFromColumn(cursor.getColumnName(columnIndex));
            attrs.put(owsPrefix + fieldName, cursor.getString(columnIndex));
            columnIndex++;
        }
        return attrs;
    }

    /**
     * Finds every list row of this web in the Lists table and drops each list's offline table,
     * skipping those that do not exist.
     */
    public void deleteListItemsTablesForWeb(Web web) {
        String sql = "SELECT serial FROM Lists WHERE webRowId=:webRowId";
        Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(web.getRowId()) });
        try {
            while (cursor.moveToNext()) {
                int listRowId = cursor.getInt(0);
                deleteListItemsTable(listRowId);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * The existence check keeps DROP TABLE from failing for a list that was never saved offline.
     */
    public void deleteListItemsTable(int listRowId) {
        if (existsListTable(listRowId)) {
            String sql = "DROP TABLE " + getOfflineListTableName(listRowId) + ";";
            database.execSQL(sql);
        }
    }

    /**
     * Sets both flags to the same value for rows whose stored UniqueId ends with itemUniqueId.
     * Returns true when at least one row changed.
     */
    public boolean updateListItemDownloadFlags(int listRowId, String itemUniqueId, boolean value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(OfflineListTableCommonColumn.mustDownload.name(), value);
        contentValues.put(OfflineListTableCommonColumn.downloadError.name(), value);

        int rowsAffected = database.update(getOfflineListTableName(listRowId),
                contentValues,
                getOfflineListFieldName("UniqueId") + " LIKE '%' || ?",
                new String[] { String.valueOf(itemUniqueId) });

        return (rowsAffected > 0);
    }

    /**
     * Rows that failed to download go back to pending: mustDownload is set to 1 and downloadError
     * is cleared. Rows without an error are left as they are.
     */
    public void resetListItemsDownloadFlags(int listRowId) throws DataAdapterException {
        if (existsListTable(listRowId)) {
            String sql = "UPDATE " + getOfflineListTableName(listRowId) + " SET " +
                    OfflineListTableCommonColumn.mustDownload.name() + " = 1, " +
                    OfflineListTableCommonColumn.downloadError.name() +  " = 0" +
                    "  WHERE " +
                    OfflineListTableCommonColumn.downloadError.name() + " = 1";
            database.execSQL(sql);
        }
    }

    @Override
    public OfflineListDownloadStatusDTO getDownloadStatusSummary(List list) {
        OfflineListDownloadStatusDTO summary = new OfflineListDownloadStatusDTO();

        String mustDownloadName = OfflineListTableCommonColumn.mustDownload.name();
        String downloadErrorName = OfflineListTableCommonColumn.downloadError.name();

        String fromClause = ") FROM " + getOfflineListTableName(list.getRowId());
        // fromClause starts with ")", which closes the last SUM.
        Cursor cursor = database.rawQuery("SELECT count(*), SUM(" + mustDownloadName + "), SUM(" + downloadErrorName + fromClause, new String[] { } );

        try {
            if (cursor.moveToFirst()) {
                int columnIndex = 0;
                summary.setItemsCount(cursor.getInt(columnIndex++));
                summary.setMustDownloadCount(cursor.getInt(columnIndex++));
                summary.setDownloadErrorCount(cursor.getInt(columnIndex++));
            }
        } finally {
            cursor.close();
        }

        return summary;
    }

    @Override
    public boolean itemDownloadError(int listRowId, String itemUniqueId) {
        boolean hasError = false;

        if (existsListTable(listRowId)) {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT 1");
            sql.append(" FROM " + getOfflineListTableName(listRowId));
            sql.append(" WHERE " + getOfflineListFieldName("UniqueId") + " LIKE '%' || ?");
            sql.append(" AND " + OfflineListTableCommonColumn.downloadError.name() + " = 1");

            Cursor cursor = database.rawQuery(sql.toString(), new String[] { String.valueOf(itemUniqueId) });
            try {
                hasError = !cursor.isAfterLast();
            } finally {
                cursor.close();
            }
        }

        return hasError;
    }


    /**
     * Works like itemDownloadError but tests the mustDownload flag; it returns false when the
     * list's table does not exist.
     */
    public boolean itemMustDownload(int listRowId, String itemUniqueId) {
        boolean mustDownload = false;

        if (existsListTable(listRowId)) {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT 1");
            sql.append(" FROM " + getOfflineListTableName(listRowId));
            sql.append(" WHERE " + getOfflineListFieldName("UniqueId") + " LIKE '%' || ?");
            sql.append(" AND " + OfflineListTableCommonColumn.mustDownload.name() + " = 1");

            Cursor cursor = database.rawQuery(sql.toString(), new String[] { String.valueOf(itemUniqueId) });
            try {
                mustDownload = !cursor.isAfterLast();
            } finally {
                cursor.close();
            }
        }

        return mustDownload;
    }

    /**
     * Returns at most rowLimit rows and uses the one extra row that the query fetches to decide
     * whether a next page exists.
     */
    private final static class PagingCursor extends CursorWrapper {
        private int rowLimit;
        private int start;
        private int maxMoves;

        private PagingCursor(Cursor cursor, int rowLimit, int start) {
            super(cursor);

            this.rowLimit = rowLimit;
            this.start = start;
            // A rowLimit of zero or less means no limit on how far the cursor can move.
            this.maxMoves = rowLimit <= 0 ? Integer.MAX_VALUE : rowLimit;
        }

        public static PagingCursor fromRawQuery(SQLiteDatabase db, StringBuilder sql, String[] selectionArgs, GetListItemsRequest request) {
            int rowLimit = request.getRowLimit();
            // The paging token is the offset as a decimal string; a non-numeric token makes
            // Integer.parseInt throw NumberFormatException.
            int start = request.getPagingToken() != null ? Integer.parseInt(request.getPagingToken()) : 0;

            if (rowLimit > 0 || start > 0) {
                // Limit rowlimit+1 to know whether another page exists
                sql.append(" LIMIT ").append(rowLimit > 0 ? rowLimit + 1 : -1);
                if (start > 0) {
                    sql.append(" OFFSET ").append(start);
                }
            }

            Cursor cursor = db.rawQuery(sql.toString(), selectionArgs);
            return new PagingCursor(cursor, rowLimit, start);
        }

        /**
         * After iteration stops, the cursor is past the last row only if the extra row was never
         * fetched. With rowLimit 50 at start 0, 51 fetched rows leave the position at 50 of 51, so
         * the token is "50"; 30 rows leave it at 30 of 30, so the token is null.
         */
        public String getNextPageToken() {
            String pagingToken = null;
            if (!isAfterLast()) {
                pagingToken = String.valueOf(start + rowLimit);
            }
            return pagingToken;
        }

        @Override
        public boolean moveToNext() {
            boolean cursorResult = super.moveToNext();
            // Stops once the position reaches maxMoves. The underlying cursor stays on the extra
            // row, which getNextPageToken then detects.
            if (super.getPosition() >= maxMoves) {
                cursorResult = false;
            }

            return cursorResult;
        }
    }
}
