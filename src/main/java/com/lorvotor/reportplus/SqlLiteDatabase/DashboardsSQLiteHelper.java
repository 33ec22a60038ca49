/*
 * Stores the app's dashboards, folders, accounts and data sources in one SQLite database by
 * mapping plain model classes to tables through reflection. Each class's public non-static int,
 * boolean, String and Date fields become columns at table creation; writes read those fields into
 * ContentValues, and reads build new instances and fill them from cursor columns matched by name.
 * Shared static table helpers supply the class and table name for each table and are reused across
 * the app. onUpgrade applies schema changes one version step at a time. Inserts, replaces and
 * deletes by field also send an analytics event labelled with the table name.
 */
package com.lorvotor.reportplus.SqlLiteDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.CRMTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardSQLObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataProviderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers.AccountsTableHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers.CRMSTableHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers.ContentManagerTableHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers.DashboardTableHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers.DashboardTagTableHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers.DataStoresTableHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers.LoginTableHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers.QuickStateTableHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers.SharedDashboardTableHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers.SharedDashboardTagTableHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers.TableHelperObjectCreatedDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Each public method either takes an open SQLiteDatabase and leaves it open, or opens a writable
 * one itself and closes it when done. The overloads that take a database are the ones to use
 * inside a transaction or an upgrade.
 */
public class DashboardsSQLiteHelper extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 7;

    // Database Name
    private static final String DATABASE_NAME = "Dashboards";

    /**
     * These helpers are created once per process and shared by every instance of this class.
     * onCreate reads each one's model class and table name, so every table in the schema must have
     * a helper here.
     */
    public static AccountsTableHelper Accounts = new AccountsTableHelper();
    public static ContentManagerTableHelper ContentManagers = new ContentManagerTableHelper();
    public static CRMSTableHelper CRMs = new CRMSTableHelper();
    public static DashboardTableHelper Dashboards = new DashboardTableHelper();
    public static SharedDashboardTableHelper SharedDashboards = new SharedDashboardTableHelper();
    public static DashboardTagTableHelper Tags = new DashboardTagTableHelper();
    public static SharedDashboardTagTableHelper SharedTags = new SharedDashboardTagTableHelper();
    public static LoginTableHelper RPLogins = new LoginTableHelper();
    public static DataStoresTableHelper DataStores = new DataStoresTableHelper();
    public static QuickStateTableHelper QuickStateValues = new QuickStateTableHelper();

    /**
     * Each call builds a new helper on the application context and nothing is cached. Separate
     * instances still reach the same database file, because they share the same name and version.
     */
    public static DashboardsSQLiteHelper getInstance() {
        return new DashboardsSQLiteHelper(App.getContext());
    }

    public DashboardsSQLiteHelper(Context context) {
        // SQLiteOpenHelper compares DATABASE_VERSION with the version stored in the file when the
        // database is first opened. It then calls onCreate for a new file or onUpgrade for an
        // older one.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install builds all ten tables straight from the current model classes and never
        // runs onUpgrade. A field added to a model class therefore shows up here on its own, but
        // existing installs also need a matching ALTER step in onUpgrade.
        db.execSQL(createTableStringForClass(Accounts.resolveTypedClass(), Accounts.resolveTable()));
        db.execSQL(createTableStringForClass(ContentManagers.resolveTypedClass(), ContentManagers.resolveTable()));
        db.execSQL(createTableStringForClass(CRMs.resolveTypedClass(), CRMs.resolveTable()));
        db.execSQL(createTableStringForClass(Dashboards.resolveTypedClass(), Dashboards.resolveTable()));
        db.execSQL(createTableStringForClass(SharedDashboards.resolveTypedClass(), SharedDashboards.resolveTable()));
        db.execSQL(createTableStringForClass(Tags.resolveTypedClass(), Tags.resolveTable()));
        db.execSQL(createTableStringForClass(SharedTags.resolveTypedClass(), SharedTags.resolveTable()));
        db.execSQL(createTableStringForClass(RPLogins.resolveTypedClass(), RPLogins.resolveTable()));
        db.execSQL(createTableStringForClass(DataStores.resolveTypedClass(), DataStores.resolveTable()));
        db.execSQL(createTableStringForClass(QuickStateValues.resolveTypedClass(), QuickStateValues.resolveTable()));
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each block runs only when the stored version is below its target and the new version
        // reaches it. An install at version 3 moving to 7 therefore runs the 4, 5, 6 and 7 blocks
        // in that order, each against the schema the previous block left behind.
        if (newVersion >= 2 && oldVersion < 2) {
            upgradeDashboardsToVersion2(db, true);
            upgradeDashboardsToVersion2(db, false);
        }

        if (newVersion >= 3 && oldVersion < 3)
        {
            // The quick state table did not exist before version 3, so it is created whole from
            // its current class and needs no ALTER.
            db.execSQL(createTableStringForClass(QuickStateValues.resolveTypedClass(), QuickStateValues.resolveTable()));
        }

        if (newVersion >= 4 && oldVersion < 4)
        {
            // ADD COLUMN leaves the new column NULL in every existing row until the row is next
            // written.
            String updateTableForUserAgent = "ALTER TABLE " + Accounts.resolveTable() + " ADD COLUMN userAgent TEXT";
            db.execSQL(updateTableForUserAgent);
        }

        if (newVersion >= 5 && oldVersion < 5)
        {
            String updateTableForShareFromServer = "ALTER TABLE " + Dashboards.resolveTable() + " ADD COLUMN canShareFromServer INTEGER";
            db.execSQL(updateTableForShareFromServer);
        }

        if (newVersion >= 6 && oldVersion < 6)
        {
            // Both dashboard tables receive the same two columns, so rows read from either table
            // map onto the same model fields.
            String updateTableForShareFromServer = "ALTER TABLE " + Dashboards.resolveTable() + " ADD COLUMN createdBy TEXT";
            db.execSQL(updateTableForShareFromServer);

            updateTableForShareFromServer = "ALTER TABLE " + Dashboards.resolveTable() + " ADD COLUMN sharedBy TEXT";
            db.execSQL(updateTableForShareFromServer);

            updateTableForShareFromServer = "ALTER TABLE " + SharedDashboards.resolveTable() + " ADD COLUMN createdBy TEXT";
            db.execSQL(updateTableForShareFromServer);

            updateTableForShareFromServer = "ALTER TABLE " + SharedDashboards.resolveTable() + " ADD COLUMN sharedBy TEXT";
            db.execSQL(updateTableForShareFromServer);

        }

        if (newVersion >= 7 && oldVersion < 7)
        {
            // Runs for the shared table and then the non-shared one, using the same steps as the
            // version 2 migration.
            upgradeDashboardsToVersion7(db, true);
            upgradeDashboardsToVersion7(db, false);
        }
    }

    /**
     * Adds a version column to one of the two dashboard tables and then marks every existing
     * dashboard with "-1". The ALTER has to come first, because the rows are written back with the
     * new field included.
     */
    private void upgradeDashboardsToVersion7(SQLiteDatabase db, boolean shared) {
        String tableName;

        if (shared) {
            tableName = SharedDashboards.resolveTable();
        } else {
            tableName = Dashboards.resolveTable();
        }

        String dashboardTableAddField = "ALTER TABLE " + tableName + " ADD COLUMN version TEXT";
        db.execSQL(dashboardTableAddField);

        // The open upgrade database is passed along, so the read and the later update use the
        // connection onUpgrade is working on.
        List<DashboardTableObject> dashboards = Dashboards(shared).getAll(db);

        for (DashboardTableObject dashboard : dashboards)
        {
            dashboard.version = "-1";
        }

        Dashboards(shared).update(db, dashboards);
    }

    /**
     * Adds parentFolder and isSharedWithOthers, then moves each dashboard from tag-based grouping
     * to a single parent folder. The last tag id becomes the folder and the tags value is cleared.
     * For example, tag ids [a, b, c] give parentFolder "c" and tags "", and no tags at all give
     * parentFolder "".
     */
    private void upgradeDashboardsToVersion2(SQLiteDatabase db, boolean shared) {
        String tableName;

        if (shared)
            tableName = SharedDashboards.resolveTable();
        else
            tableName = Dashboards.resolveTable();

        String sharedDashboardTableAddField = "ALTER TABLE " + tableName + " ADD COLUMN parentFolder TEXT";
        db.execSQL(sharedDashboardTableAddField);

        String isSharedField = "ALTER TABLE " + tableName + " ADD COLUMN isSharedWithOthers INTEGER";
        db.execSQL(isSharedField);

        List<DashboardTableObject> dashboards = Dashboards(shared).getAll(db);

        for (DashboardTableObject dashboard : dashboards) {
            List<String> tags = dashboard.getTagIds();

            if (tags.size() > 0)
                dashboard.parentFolder = tags.get(tags.size() - 1);
            else
                dashboard.parentFolder = "";

            dashboard.tags = "";

            ContentValues values = new ContentValues();
            values.put("parentFolder", dashboard.parentFolder);
            values.put("tags", dashboard.tags);
            // Only parentFolder and tags are written, keyed by primaryKey, so every other column
            // stays as it was. isSharedWithOthers stays NULL for rows that already existed.
            db.update(tableName, values, "primaryKey = ?", new String[]{String.valueOf(dashboard.primaryKey)});
        }
    }

    /**
     * Chooses the shared or the non-shared dashboard helper, so callers and the upgrade steps can
     * treat both tables through one flag.
     */
    public static DashboardTableHelper Dashboards(boolean shared) {
        return shared ? SharedDashboards : Dashboards;
    }

    /**
     * Chooses the folder helper that matches the shared flag, in the same way Dashboards(shared)
     * does.
     */
    public static DashboardTagTableHelper Folders(boolean shared) {
        return shared ? SharedTags : Tags;
    }

    /**
     * Builds one column definition followed by a separator. For example, ("text", "title") gives
     * "\"title\" text, " and ("integer", "primaryKey") gives "\"primaryKey\" integer NOT NULL
     * PRIMARY KEY AUTOINCREMENT, ". The caller trims the final separator.
     */
    private String addFieldToCreationString(String type, String fieldName) {
        String field = "\"" + fieldName + "\" " + type;

        if (fieldName.equals("primaryKey"))
            field += " NOT NULL PRIMARY KEY AUTOINCREMENT";

        field += ", ";

        return field;
    }

    /**
     * getFields returns public fields, inherited ones included; static fields are skipped. Fields
     * of any type other than int, boolean, String or Date get no column. For example, a class with
     * public int primaryKey and public String name gives CREATE TABLE "T" ("primaryKey" integer
     * NOT NULL PRIMARY KEY AUTOINCREMENT, "name" text);
     */
    public String createTableStringForClass(Class c, String tableName)
    {
        Field[] fields = c.getFields();
        String creationString = "CREATE TABLE " + "\"" + tableName + "\" (";

        for (Field f : fields)
        {
            if (!Modifier.isStatic(f.getModifiers())) {
                Class<?> type = f.getType();

                if (type.equals(int.class))
                    creationString += addFieldToCreationString("integer", f.getName());
                else if (type.equals(boolean.class))
                    creationString += addFieldToCreationString("integer", f.getName());
                else if (type.equals(String.class))
                    creationString += addFieldToCreationString("text", f.getName());
                else if (type.equals(Date.class))
                    creationString += addFieldToCreationString("text", f.getName());

            }
        }

        // Drops the ", " left after the last column so the closing parenthesis follows a column
        // definition directly.
        creationString = creationString.substring(0, creationString.length() - 2);
        creationString += ");";

        return creationString;
    }

    /**
     * Opens the database for this one write and closes it afterwards, so it must not be called
     * from inside another open-database call.
     */
    public void addOrUpdateObject(Object object, boolean updateExisting, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();

        addOrUpdateObject(db, object, updateExisting, tableName);

        db.close();
    }

    /**
     * Wraps the single object in a list so that one code path handles both single and batch
     * writes.
     */
    public void addOrUpdateObject(SQLiteDatabase db, Object object, boolean updateExisting, String tableName) {
        ArrayList objects = new ArrayList<>();
        objects.add(object);

        addOrUpdateObject(db, objects, updateExisting, tableName);
    }


    public void addOrUpdateObject(List objects, boolean updateExisting, String tableName)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        addOrUpdateObject(db, objects, updateExisting, tableName);

        db.close();
    }

    /**
     * The field list comes from the first object's class and is reused for every element, so all
     * objects in the list must share that class. When updateExisting is false each row is inserted
     * with a fresh key; when it is true, replace removes any row with the same primaryKey and
     * writes this one in its place.
     */
    public void addOrUpdateObject(SQLiteDatabase db, List objects, boolean updateExisting, String tableName) {
        if (objects.size() == 0)
            return;

        Object firstObj = objects.get(0);
        Field[] fields = firstObj.getClass().getFields();

        for (Object object : objects) {

            ContentValues values = new ContentValues();

            try {
                for (Field f : fields) {
                    Class<?> type = f.getType();
                    String name = f.getName();

                    if (!Modifier.isStatic(f.getModifiers())) {
                        // new rows get their primary key from AUTOINCREMENT
                        if (name.equals("primaryKey") && !updateExisting)
                            continue;

                        // Booleans are stored as 1 or 0 and Dates as their millisecond count in
                        // text, for example "1000" for new Date(1000). Null Strings and null Dates
                        // are stored as "", which getObjects reads back as "" for a String and
                        // leaves untouched for a Date.
                        if (type.equals(int.class)) {
                            int val = f.getInt(object);

                            values.put(name, val);
                        } else if (type.equals(boolean.class)) {
                            boolean val = f.getBoolean(object);
                            values.put(name, val ? 1 : 0);
                        } else if (type.equals(String.class)) {
                            String val = (String)(f.get(object));
                            values.put(name, nonNull(val));
                        } else if (type.equals(Date.class)) {
                            Object obj = f.get(object);

                            if (obj != null) {
                                Date date = (Date)obj;
                                values.put(name, String.valueOf(date.getTime()));
                            }
                            else
                                values.put(name, "");
                        }
                    }

                }
            } catch (Exception e) {
                Log.i("Couldn't Save Dashboard", e.getMessage());
            }

            // One analytics event is sent per object, and the table name serves as the provider
            // label.
            if (!updateExisting) {
                db.insert(tableName, null, values);
                sendAnalyticDatasourceCreate(tableName);
            }
            else {
                db.replace(tableName, null, values);
                sendAnalyticDatasourceUpdate(tableName);
            }

        }
    }

    /**
     * Opens and closes its own database around the query. It returns the first mapped row or null.
     */
    public Object getObject(Class c, String query, TableHelperObjectCreatedDelegate delegate) {
        SQLiteDatabase db = this.getWritableDatabase();

        Object obj = getObject(db, c, query, delegate);

        db.close();

        return obj;
    }

    /**
     * Maps every row the query returns and keeps only the first. A query that matches nothing
     * gives null.
     */
    public Object getObject(SQLiteDatabase db, Class c, String query, TableHelperObjectCreatedDelegate delegate) {

        ArrayList list = getObjects(db, c, query, delegate);

        if (list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    public ArrayList getObjects(Class c, String query, TableHelperObjectCreatedDelegate delegate) {
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList list = getObjects(db, c, query, delegate);

        db.close();

        return list;
    }

    /**
     * Runs the raw SQL and turns each row into a new instance of c. Columns are matched to public
     * non-static fields by exact name. Columns with no matching field are ignored, and fields with
     * no matching column keep whatever the constructor and the delegate gave them.
     */
    public ArrayList getObjects(SQLiteDatabase db, Class c, String query, TableHelperObjectCreatedDelegate delegate) {
        Cursor cursor = db.rawQuery(query, null);

        ArrayList objects = new ArrayList();

        Field[] fields = c.getFields();
        int columnCount = cursor.getColumnCount();
        HashMap<String, Field> fieldLookup = new HashMap<>();

        for (Field f : fields) {
            if (!Modifier.isStatic(f.getModifiers()))
                fieldLookup.put(f.getName(), f);
        }

        try {
            if (cursor.moveToFirst()) {
                do {
                    // The constructor is called with no arguments, so c is expected to expose a
                    // single public no-argument constructor. The cast on the next line also
                    // requires c to be a DashboardSQLObject.
                    Constructor<?> ctor = c.getConstructors()[0];
                    Object object = ctor.newInstance();

                    // the delegate runs before the column values are applied
                    delegate.objectCreated((DashboardSQLObject)object);

                    for (int i = 0; i < columnCount; i++) {
                        String columnName = cursor.getColumnName(i);

                        Field f = fieldLookup.get(columnName);

                        if (f == null)
                            continue;

                        Class<?> type = f.getType();

                        if (type.equals(int.class)) {
                            f.setInt(object, cursor.getInt(i));
                        } else if (type.equals(boolean.class)) {
                            // Only a stored 1 becomes true; 0, NULL (which getInt reads as 0) and
                            // any other number become false.
                            int x = cursor.getInt(i);
                            f.setBoolean(object, x == 1);
                        } else if (type.equals(String.class)) {
                            f.set(object, cursor.getString(i));
                        } else if (type.equals(Date.class)) {
                            // Reverses the write format: for example, "1000" becomes new
                            // Date(1000). A NULL or "" value leaves the field at whatever the
                            // constructor or the delegate set.
                            String ticksString = cursor.getString(i);

                            if (ticksString != null && ticksString.length() > 0)
                                f.set(object, new Date(Long.decode(ticksString)));
                        }
                    }

                    objects.add(object);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // An exception ends the loop, and the rows mapped before it are still returned. The
            // finally block closes the cursor in either case.
            Log.i("Couldn't Get Object", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }


        return objects;
    }

    /**
     * Deletes by the object's primaryKey only; every other field of obj is ignored.
     */
    public void deleteObject(DashboardSQLObject obj, String table) {
        deleteObjectForField(table, "primaryKey", String.valueOf(obj.primaryKey));
    }

    /**
     * The column name is concatenated into the WHERE clause and the value is bound as an argument.
     * The delete analytics event is sent even when no row matched.
     */
    public void deleteObjectForField(String table, String field, String value) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(table, field + " = ?",
                new String[]{value});
        db.close();

        sendAnalyticDatasourceDelete(table);
    }

    public void deleteAll(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears this table's AUTOINCREMENT counter before removing its rows, so the next insert's
        // primaryKey starts again from 1. No analytics event is sent.
        db.execSQL("DELETE FROM sqlite_sequence where name='" + table + "'");
        db.execSQL("DELETE FROM " + table);
        db.close();
    }

    /**
     * Runs a full SELECT through getObject, so the first matching row is built and the delegate
     * runs for each row.
     */
    public Boolean objectExists(String table, Class c, String field, String value,TableHelperObjectCreatedDelegate delegate) {
        Object obj = getObject(c, buildSelectAllQuery(table, field, value),delegate);

        return obj != null;
    }

    /**
     * For example, table "Dashboards", field "id" and value ab"c give SELECT * FROM "Dashboards"
     * WHERE id= "ab""c". The field name is not quoted or escaped.
     */
    public static String buildSelectAllQuery(String tableName, String fieldName, String fieldValue) {
        // double any quote in the value so it cannot close the quoted literal
        String escapedValue = fieldValue == null ? null : fieldValue.replace("\"", "\"\"");
        return "SELECT * FROM \"" + tableName + "\" WHERE " + fieldName + "= \"" + escapedValue + "\"";
    }

    public static String buildSelectAllQuery(String tableName) {
        return "SELECT * FROM \"" + tableName + "\"";
    }

    /**
     * Lets string fields be stored as "" instead of SQL NULL, so a written String reads back as ""
     * rather than null.
     */
    private String nonNull(String val) {
        return val == null ? "" : val;
    }

    /**
     * Joins content managers, CRMs and data stores in that order. Each comes from its helper's
     * getAll without a database argument.
     */
    public static ArrayList<DataProviderTableObject> getAllDataProviders()
    {
        ArrayList<DataProviderTableObject> connections = new ArrayList<>();
        connections.addAll(ContentManagers.getAll());
        connections.addAll(CRMs.getAll());
        connections.addAll(DataStores.getAll());

        return connections;
    }

    /**
     * A null or empty id returns null without querying. Otherwise the tables are searched in the
     * order content managers, CRMs, data stores, and the first match wins, so an id present in two
     * tables resolves to the earlier one.
     */
    public static DataProviderTableObject getDataProviderById(String id)
    {
        DataProviderTableObject returnObject = null;

        if (id == null || id.isEmpty())
            return null;

        returnObject = ContentManagers.getForId(id);

        if (returnObject == null) {
            returnObject = CRMs.getForId(id);

            if (returnObject == null) {
                returnObject = DataStores.getForId(id);
            }
        }

        return returnObject;
    }

    /**
     * Every data-source event uses the category "DATA SOURCE", the action name and the table name
     * that was passed in.
     */
    public void sendAnalyticDatasourceCreate(String providerName) {
        Analytics.sendAnalyticEvent("DATA SOURCE", "Create", providerName);
    }

    public void sendAnalyticDatasourceDelete(String providerName) {
        Analytics.sendAnalyticEvent("DATA SOURCE", "Delete", providerName);
    }

    public void sendAnalyticDatasourceUpdate(String providerName) {
        Analytics.sendAnalyticEvent("DATA SOURCE", "Update", providerName);
    }

    /**
     * Maps the provider string, ignoring case, to one of ten factory methods. Most kinds also take
     * url as hostName and accountName as account, while two kinds take neither. An unrecognised
     * provider saves nothing, and provider must not be null because equalsIgnoreCase is called on
     * it.
     */
    public static void addOrReplaceDataSourceFromPersistence(String name, String provider, String url, String accountName) {
        DataProviderTableObject namedObject = null;

        if (provider.equalsIgnoreCase("SHAREPOINT")) {
            ContentManagerTableObject newObject = ContentManagerTableObject.createSharePointContentManager();
            newObject.hostName = url;
            newObject.account = accountName;
            namedObject = newObject;
        }
        else if (provider.equalsIgnoreCase("ANALYSISSERVICES"))
        {
            DataStoreTableObject newObject = DataStoreTableObject.createAnalysisServicesTableObject();
            newObject.hostName = url;
            newObject.account = accountName;
            namedObject = newObject;
        }
        else if (provider.equalsIgnoreCase("GOOGLEDRIVEPROVIDER"))
        {
            ContentManagerTableObject newObject = ContentManagerTableObject.createGoogleDriveContentManager();
            namedObject = newObject;
        }
        else if (provider.equalsIgnoreCase("ODATAPROVIDER"))
        {
            DataStoreTableObject newObject = DataStoreTableObject.createODataObject();
            newObject.hostName = url;
            newObject.account = accountName;
            namedObject = newObject;
        }
        else if (provider.equalsIgnoreCase("SALESFORCE"))
        {
            CRMTableObject newObject = CRMTableObject.createSalesForceTableObject();
            namedObject = newObject;
        }
        else if (provider.equalsIgnoreCase("SSRS"))
        {
            DataStoreTableObject newObject = DataStoreTableObject.createReportingServicesTableObject();
            newObject.account = accountName;
            newObject.hostName = url;
            namedObject = newObject;
        }
        else if (provider.equalsIgnoreCase("SQLSERVER"))
        {
            DataStoreTableObject newObject = DataStoreTableObject.createSqlServerTableObject();
            newObject.account = accountName;
            newObject.hostName = url;
            namedObject = newObject;
        }
        else if (provider.equalsIgnoreCase("MYSQL"))
        {
            DataStoreTableObject newObject = DataStoreTableObject.createMySqlObject();
            newObject.account = accountName;
            newObject.hostName = url;
            namedObject = newObject;
        }
        else if (provider.equalsIgnoreCase("DYNAMICS_CRM"))
        {
            CRMTableObject newObject = CRMTableObject.createDynamicsCRMTableObject();
            newObject.hostName = url;
            newObject.account = accountName;
            namedObject = newObject;
        }
        else if (provider.equalsIgnoreCase("ORACLE"))
        {
            DataStoreTableObject newObject = DataStoreTableObject.createOracleTableObject();
            newObject.account = accountName;
            newObject.hostName = url;
            namedObject = newObject;
        }

        // The name is applied after the factory runs, so it replaces any default name the factory
        // set.
        if (namedObject != null)
        {
            namedObject.name = name;
            addOrReplaceDataSource(namedObject);
        }
    }

    /**
     * Sends the object to the helper for its runtime type. A null object, or a subtype not listed
     * here, is ignored without error.
     */
    public static void addOrReplaceDataSource(DataProviderTableObject namedObject) {
        if (namedObject != null) {
            if (namedObject instanceof ContentManagerTableObject) {
                ContentManagers.addOrReplace((ContentManagerTableObject) namedObject);
            } else if (namedObject instanceof DataStoreTableObject) {
                DataStores.addOrReplace((DataStoreTableObject) namedObject);
            } else if (namedObject instanceof CRMTableObject) {
                CRMs.addOrReplace((CRMTableObject) namedObject);
            }
        }
    }
}
