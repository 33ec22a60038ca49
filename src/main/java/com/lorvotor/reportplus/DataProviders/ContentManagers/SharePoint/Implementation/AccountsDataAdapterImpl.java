/*
 * Stores Account records as rows of the SQLite table "Accounts" through a database handle the
 * caller supplies. Writes turn an Account into column values with getAccountContentValues, and
 * reads turn a cursor row back into one with loadAccountFromCursor. Both reads use
 * ACCOUNTS_TABLE_COLUMNS, so the cursor column order always matches the reader's order. After each
 * insert or update, ensureUniqueDefault clears the default flag on every other row. Removal of
 * preconfigured accounts skips any account that a Sites row still refers to.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Account;

import java.util.ArrayList;
import java.util.List;

public final class AccountsDataAdapterImpl implements AccountsDataAdapter {

    /**
     * Order matters: loadAccountFromCursor reads columns by position in exactly this order, so
     * adding or reordering a column here means changing the reader too.
     */
    private final static String[] ACCOUNTS_TABLE_COLUMNS = {"serial", "alias", "domain", "userName",
            "passwordRef", "validated", "isDefault", "isPreConfigured"};

    private final SQLiteDatabase database;

    public AccountsDataAdapterImpl(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Leaves out "serial", so an insert lets SQLite assign the key and an update never rewrites
     * it. Booleans are stored as the integers 1 and 0.
     */
    private ContentValues getAccountContentValues(Account accountRecord) {
        ContentValues accountContentValues = new ContentValues();
        accountContentValues.put("alias", accountRecord.getAlias());
        accountContentValues.put("domain", accountRecord.getDomain());
        accountContentValues.put("userName", accountRecord.getUsername());
        accountContentValues.put("passwordRef", accountRecord.getPasswordRef());
        accountContentValues.put("validated", accountRecord.isValidated() ? 1 : 0);
        accountContentValues.put("isDefault", accountRecord.isDefault() ? 1 : 0);
        accountContentValues.put("isPreConfigured", accountRecord.isPreConfigured() ? 1 : 0);

        return accountContentValues;
    }

    /**
     * Only acts when the given record is the default. It then sets isDefault to 0 on every row
     * except this one, so a later default always displaces an earlier one. The record's row id
     * must already be set.
     */
    private void ensureUniqueDefault(Account accountRecord) {
        if (accountRecord.isDefault()) {
            // Make sure there is at most one default
            ContentValues values = new ContentValues();
            values.put("isDefault", 0);
            // The named placeholder ":rowId" is bound by position to the single argument, which is
            // the record's row id as text.
            database.update("Accounts", values,
                    "serial != :rowId",
                    new String[] {String.valueOf(accountRecord.getRowId())});
        }
    }

    @Override
    public void insertAccount(Account accountRecord) {
        ContentValues accountContentValues = getAccountContentValues(accountRecord);
        // insertOrThrow raises an SQLException on failure rather than returning -1. The returned
        // long key is narrowed to int.
        int rowId = (int) database.insertOrThrow("Accounts", null, accountContentValues);
        // The key has to be stored before ensureUniqueDefault runs, or the new row would not be
        // excluded from the reset.
        accountRecord.setRowId(rowId);

        ensureUniqueDefault(accountRecord);
    }

    @Override
    public void updateAccount(Account accountRecord) {
        ContentValues accountContentValues = getAccountContentValues(accountRecord);
        int rowId = accountRecord.getRowId();
        // Matches the row by the record's stored row id. If no row has that id, nothing is
        // written, but the default reset below still runs.
        database.update("Accounts", accountContentValues, "serial = :rowId",
                new String[] {String.valueOf(rowId)});

        ensureUniqueDefault(accountRecord);
    }

    @Override
    public Account getAccount(String selection, String[] selectionArgs) {
        // Builds a plain SELECT of the fixed columns. The caller's selection becomes the WHERE
        // clause, with its "?" placeholders filled from selectionArgs.
        String query = SQLiteQueryBuilder.buildQueryString(false, "Accounts",
                ACCOUNTS_TABLE_COLUMNS, selection, null, null, null, null);
        Cursor cursor = database.rawQuery(query, selectionArgs);
        try {
            // Only the first matching row is used. With no match the method returns null.
            if (cursor.moveToFirst()) {
                return loadAccountFromCursor(cursor);
            }

            return null;
        }
        finally {
            // The cursor is closed on every path, including the early return and any exception
            // thrown while reading.
            cursor.close();
        }
    }

    @Override
    public List<Account> getAccountCollection() {
        // A query with no WHERE clause, so every stored account is returned. The list is empty
        // when the table is empty.
        String query = SQLiteQueryBuilder.buildQueryString(false, "Accounts",
                ACCOUNTS_TABLE_COLUMNS, null, null, null, null, null);

        Cursor cursor = database.rawQuery(query, new String[0]);
        try {
            List<Account> accountCollection = new ArrayList<>();
            while (cursor.moveToNext()) {
                Account account = loadAccountFromCursor(cursor);
                accountCollection.add(account);
            }

            return accountCollection;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Reads by position, following ACCOUNTS_TABLE_COLUMNS. Any integer other than 1 in a flag
     * column reads as false.
     */
    private Account loadAccountFromCursor(Cursor cursor) {
        int index = 0;
        Account account = new Account();
        account.setRowId(cursor.getInt(index++));
        account.setAlias(cursor.getString(index++));
        account.setDomain(cursor.getString(index++));
        account.setUsername(cursor.getString(index++));
        account.setPasswordRef(cursor.getString(index++));
        account.setValidated(cursor.getInt(index++) == 1);
        account.setDefault(cursor.getInt(index++) == 1);
        account.setIsPreConfigured(cursor.getInt(index++) == 1);
        return account;
    }

    /**
     * Deletes rows flagged isPreConfigured, except the given account when it is not null, and
     * except any account still referenced by Sites.accountId.
     */
    @Override
    public void deletePreConfiguredAccounts(Account skipAccount) {
        database.beginTransaction();
        try {
            // The format placeholders %1$s, %2$s and %3$s are filled below with "Accounts",
            // "Sites" and the skipped row id, in that order.
            StringBuilder whereBuilder = new StringBuilder("%1$s.isPreConfigured = 1");

            List<String> paramsBuilder = new ArrayList<>();
            paramsBuilder.add("Accounts");
            paramsBuilder.add("Sites");

            if (skipAccount != null) {
                // For example, with a skipped row id of 5 the final clause reads
                // "Accounts.isPreConfigured = 1 AND Accounts.serial != 5 AND NOT EXISTS (SELECT *
                // FROM Sites AS s WHERE Accounts.serial = s.accountId)".
                whereBuilder.append(" AND %1$s.serial != %3$s");
                paramsBuilder.add(String.valueOf(skipAccount.getRowId()));
            }

            // Also ensure no site references this account
            whereBuilder.append(" AND NOT EXISTS (SELECT * FROM %2$s AS s WHERE %1$s.serial = s.accountId)");

            Object[] params = paramsBuilder.toArray(new Object[paramsBuilder.size()]);
            // When skipAccount is null, only two arguments are passed and %3$s never appears in
            // the template, so the format still succeeds.
            String where = String.format(whereBuilder.toString(), params);

            database.delete("Accounts", where, null);
            database.setTransactionSuccessful();
        }
        finally {
            // If the delete throws, setTransactionSuccessful is never reached and endTransaction
            // rolls the transaction back.
            database.endTransaction();
        }
    }

}
