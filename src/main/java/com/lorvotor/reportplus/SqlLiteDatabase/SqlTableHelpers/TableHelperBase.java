/*
 * Generic base for per-table helpers. Subclasses supply the table name, the model class and the
 * column used as lookup key. Each method forwards to the singleton SQLite helper, passing those
 * values. The helper passes itself as the created-object delegate on every read, so subclass hooks
 * run for all loaded objects. Some overloads take an open database so callers can batch work on
 * one connection.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers;

import android.database.sqlite.SQLiteDatabase;

import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardSQLObject;
import com.lorvotor.reportplus.UI.Utils.FileManager;

import java.util.ArrayList;
import java.util.List;

public abstract class TableHelperBase<T extends DashboardSQLObject> implements TableHelperObjectCreatedDelegate<T>
{
    public abstract String resolveTable();

    public abstract Class resolveTypedClass();

    public abstract String lookupKey();

    public void add(T object)
    {
        // An object without an id gets a new unique one before its first insert; an existing id is
        // kept.
        if (object.id == null)
        {
            object.id = FileManager.generateUniqueID();
        }
        DashboardsSQLiteHelper.getInstance().addOrUpdateObject(object, false, resolveTable());
    }

    public void update(T object)
    {
        DashboardsSQLiteHelper.getInstance().addOrUpdateObject(object, true, resolveTable());
    }

    /**
     * Lets callers run the update on a database handle they already hold, such as inside their own
     * transaction.
     */
    public void update(SQLiteDatabase db, T object)
    {
        DashboardsSQLiteHelper.getInstance().addOrUpdateObject(db, object, true, resolveTable());
    }

    public void update(List<T> objects)
    {
        DashboardsSQLiteHelper.getInstance().addOrUpdateObject(objects, true, resolveTable());
    }

    public void update(SQLiteDatabase db,List<T> objects)
    {
        DashboardsSQLiteHelper.getInstance().addOrUpdateObject(db, objects, true, resolveTable());
    }

    public void delete(T object)
    {
        DashboardsSQLiteHelper.getInstance().deleteObject(object, resolveTable());
    }

    /**
     * Deletes by the subclass lookup key, not necessarily "id"; for example, on accounts it
     * matches the "alias" column.
     */
    public void delete(String id)
    {
        deleteForField(lookupKey(), id);
    }

    public void deleteForField(String field, String value)
    {
        DashboardsSQLiteHelper.getInstance().deleteObjectForField(resolveTable(), field, value);
    }

    public void deleteAll()
    {
        DashboardsSQLiteHelper.getInstance().deleteAll(resolveTable());
    }

    public ArrayList<T> getAll()
    {
        // Builds a select-all query for this helper's table and maps every row into the typed
        // class, with this helper as delegate.
        return DashboardsSQLiteHelper.getInstance().getObjects(resolveTypedClass(), DashboardsSQLiteHelper.buildSelectAllQuery(resolveTable()), this);
    }

    public ArrayList<T> getAll(SQLiteDatabase db)
    {
        return DashboardsSQLiteHelper.getInstance().getObjects(db, resolveTypedClass(), DashboardsSQLiteHelper.buildSelectAllQuery(resolveTable()), this);
    }

    /**
     * Selects rows where the named column equals the given value; the second parameter is a value
     * for that field, not always an id.
     */
    public ArrayList<T> getAll(String field, String id)
    {
        return DashboardsSQLiteHelper.getInstance().getObjects(resolveTypedClass(), DashboardsSQLiteHelper.buildSelectAllQuery(resolveTable(), field, id), this);
    }

    /**
     * get matches the subclass lookup key, while getForId always matches the "id" column; these
     * differ for tables keyed by alias or name.
     */
    public T get(String id)
    {
        return getForField(lookupKey(), id);
    }

    public T getForId(String id)
    {
        return getForField("id", id);
    }

    public T getForField(String field, String id)
    {
        // The result is cast unchecked to T, so the typed class a subclass returns must match its
        // generic type.
        return (T) DashboardsSQLiteHelper.getInstance().getObject(resolveTypedClass(), DashboardsSQLiteHelper.buildSelectAllQuery(resolveTable(), field, id), this);
    }

    /**
     * Checks by the lookup key, whereas objectExistsForID below always checks the "id" column.
     */
    public boolean objectExists(String id)
    {
        return DashboardsSQLiteHelper.getInstance().objectExists(resolveTable(), resolveTypedClass(), lookupKey(), id, this);
    }

    public boolean objectExistsForID(String id)
    {
        return DashboardsSQLiteHelper.getInstance().objectExists(resolveTable(), resolveTypedClass(), "id", id, this);
    }

    /**
     * The default does nothing, so helpers that need no changes to loaded objects do not override
     * it.
     */
    public void objectCreated(T newObject)
    {
        // Optionally implement this
    }
  }
