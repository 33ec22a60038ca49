/*
 * Converts dates to and from a fixed SQLite-style text form in GMT, and wraps common cursor and
 * row-count checks. One shared formatter serves both format and parseOrThrow, so each of them
 * locks on it.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class SqliteUtils {

    private SqliteUtils() { }
    
    //sqlite date format
    private static final DateFormat stringDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    static {
        // Set once at class load. Dates are written and read back as GMT, so the device's time
        // zone does not shift stored values.
        stringDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    
    public static String format(Date value) {
        // SimpleDateFormat keeps mutable state, so two callers must not use it at the same time.
        synchronized (stringDateFormat) {
            if (value == null) {
                return null;
            }
            return stringDateFormat.format(value);
        }
    }

    public static Date parseOrThrow(String value) {
        synchronized (stringDateFormat) {
            if (value == null) {
                return null;
            }
            try {
                return stringDateFormat.parse(value);
            } catch (ParseException ex) {
                // A malformed string becomes an unchecked exception wrapping the ParseException.
                throw new RuntimeException(ex);
            }
        }
    }

	public static String getStringValueIfColumnPresent(Cursor cursor, String columnName) {
		int columnIndex = cursor.getColumnIndex(columnName);
		// Returns null both when the column is absent and when its value is null.
		return columnIndex != -1 ?  cursor.getString(columnIndex) : null;
	}

	public static void updateOneOrThrow(SQLiteDatabase db, String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		int affectedRows = db.update(tableName, values, whereClause, whereArgs);
		// Zero or several matching rows both throw. The update has already been applied by then,
		// so only an enclosing transaction can roll it back.
		if (affectedRows != 1) {
			throw new SQLException("Expected one updated record, but found " + affectedRows);
		}
	}

	public static void deleteOneOrThrow(SQLiteDatabase db, String tableName, String whereClause, String[] whereArgs) {
		int affectedRows = db.delete(tableName, whereClause, whereArgs);
		if (affectedRows != 1) {
			throw new SQLException("Expected one deleted record, but found " + affectedRows);
		}
	}
}
