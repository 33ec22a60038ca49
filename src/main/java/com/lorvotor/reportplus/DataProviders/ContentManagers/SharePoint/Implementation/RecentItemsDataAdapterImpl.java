/*
 * Keeps recency records in SQLite through the one database handle given to the constructor. A web
 * is marked by stamping recentDate on its own Webs row. A document gets a row in a separate
 * RecentDocuments table instead. markDocumentAsRecent looks up an existing row by item ID and list
 * name, then updates it or inserts a new one, and finally trims the table to the newest rows.
 * Reads build their SQL with SQLiteQueryBuilder and order by recentDate descending. Only the two
 * web methods are synchronized.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.RecentDocument;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.RecentWeb;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.Constants;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.DateHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.ItemIconHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.SqliteUtils;

import java.util.ArrayList;
import java.util.List;

public final class RecentItemsDataAdapterImpl implements RecentItemsDataAdapter {
    private final SQLiteDatabase database;

    public RecentItemsDataAdapterImpl(SQLiteDatabase database) {
        this.database = database;
    }

    //region RecentWebs

    @Override
    synchronized public void markWebAsRecent(Web web) {
        String ds = DateHelper.getCurrentDateAsString();

        ContentValues cv = new ContentValues();
        cv.put("recentDate", ds);

        // The rowId is bound to the :rowId placeholder, so only an existing Webs row is stamped;
        // if no row matches, nothing changes.
        database.update("Webs",
                cv,
                "rowId=:rowId",
                new String[]{ String.valueOf(web.getRowId()) });
    }

    @Override
    synchronized public List<RecentWeb> getRecentWebs(int amount) {
        String[] colNames = {
                "serial",
                "guid",
                "url",
                "title"
        };

        // Webs that were never marked have a null recentDate and are left out. amount becomes the
        // LIMIT, so getRecentWebs(5) yields at most five webs, newest first.
        String sql = SQLiteQueryBuilder.buildQueryString(false,
                "Webs",
                colNames,
                "recentDate IS NOT NULL",
                null, null, "recentDate DESC",
                String.valueOf(amount));

        Cursor cursor = database.rawQuery(sql, new String[]{});

        try {
            List<RecentWeb> websCollection = new ArrayList<RecentWeb>();

            while (cursor.moveToNext()) {
                // Column 0 (serial) is selected but skipped, so reading starts at guid.
                int colIndex = 1;
                String guid = cursor.getString(colIndex++);
                String url = cursor.getString(colIndex++);
                String title = cursor.getString(colIndex++);

                RecentWeb item = new RecentWeb(guid, url, title);

                websCollection.add(item);
            }

            return websCollection;

        } finally {
            cursor.close();
        }
    }

    //endregion

    //region RecentItems

    private Cursor getRecentItemsCursor(String where) {
        // serial is aliased to _id, the column name Android's CursorAdapter requires.
        // loadRecentDocumentFromCursor reads these columns by position, so both places must keep
        // the same order.
        String[] colNames = {
                "serial as _id",
                "fileName",
                "listName",
                "itemID",
                "iconName",
                "description",
        };

        String sql = SQLiteQueryBuilder.buildQueryString(false,
                "RecentDocuments",
                colNames,
                where, null, null, "recentDate DESC", null);

        // The caller owns the returned cursor and must close it. A null where selects every row.
        return database.rawQuery(sql, new String[]{});
    }

    /**
     * Maps the current row: position 0 (serial) and position 1 (fileName) go to the constructor,
     * and the remaining four go to setters.
     */
    private RecentDocument loadRecentDocumentFromCursor(Cursor cursor) {
        int colIndex = 0;

        RecentDocument item = new RecentDocument(
                cursor.getInt(colIndex++),
                cursor.getString(colIndex++)
        );

        item.setListName(cursor.getString(colIndex++));
        item.setItemID(cursor.getString(colIndex++));
        item.setIconName(cursor.getString(colIndex++));
        item.setDescription(cursor.getString(colIndex++));

        return item;
    }

    private RecentDocument getRecentDocument(Item item) {
        // DatabaseUtils.sqlEscapeString wraps each value in single quotes and doubles any embedded
        // quote before it is concatenated into the WHERE clause.
        String where = "itemID = " + DatabaseUtils.sqlEscapeString(String.valueOf(item.getID()))
                + " AND listName = " + DatabaseUtils.sqlEscapeString(String.valueOf(item.getList().getName()));

        Cursor cursor = getRecentItemsCursor(where);

        try {
            // Only the first match is used. With no match the method returns null, which makes
            // markDocumentAsRecent insert a new row.
            if (!cursor.moveToNext()) return null;
            return loadRecentDocumentFromCursor(cursor);

        } finally {
            cursor.close();
        }
    }

    private void clearExcessiveRecentDocuments() {
        // The subquery selects the recent documents to keep; all others are deleted.
        String serialsToKeepSQL = "SELECT serial FROM RecentDocuments ORDER BY recentDate DESC LIMIT "
                + String.valueOf(Constants.RECENT_DOCUMENTS_ITEMS_COUNT);

        // Suppose the limit were 10 and 11 rows existed. The subquery returns the 10 newest
        // serials and the oldest row is deleted; with 10 rows or fewer, nothing is deleted.
        database.delete("RecentDocuments", "serial NOT IN (" + serialsToKeepSQL + ")", null);
    }

    @Override
    public void markDocumentAsRecent(Item item) {
        String ds = DateHelper.getCurrentDateAsString();

        ContentValues cv = new ContentValues();

        cv.put("listName", item.getList().getName());
        cv.put("itemID", item.getID());
        cv.put("iconName", ItemIconHelper.getItemIconName(item));
        // A web titled "Sales" holding a list titled "Reports" gives the description
        // "Sales/Reports".
        cv.put("description",
                item.getList().getWeb().getTitle() + "/" + item.getList().getTitle());
        cv.put("recentDate", ds);
        cv.put("fileName", item.getTitle());

        // An existing record for the same item and list is refreshed rather than duplicated, and
        // its new recentDate moves it to the top.
        RecentDocument recentDocument = getRecentDocument(item);
        if (recentDocument != null)
            SqliteUtils.updateOneOrThrow(database,
                    "RecentDocuments",
                    cv,
                    "rowId=:rowId",
                    new String[]{String.valueOf(recentDocument.getWebRowId())});
        else
            database.insertOrThrow("RecentDocuments", null, cv);

        // Trimming runs after every update or insert, so after this call the table holds at most
        // the configured count of rows.
        clearExcessiveRecentDocuments();
    }

    @Override
    public Cursor getRecentDocuments() {
        return getRecentItemsCursor(null);
    }

    @Override
    public void deleteRecentDocumentsForWeb(Web web) {
        // The :webRowId inside the subquery is bound from the argument array. Recent documents are
        // matched by list name against the names of that web's lists.
        String listNames = "SELECT name FROM Lists WHERE webRowId = :webRowId";

        database.delete("RecentDocuments",
                "listName IN (" + listNames + ")",
                new String[]{String.valueOf(web.getRowId())}
        );
    }

    //endregion
}
