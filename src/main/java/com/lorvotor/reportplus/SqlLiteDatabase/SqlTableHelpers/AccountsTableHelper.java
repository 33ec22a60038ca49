/*
 * Binds account records to the "Accounts" table through the shared base helper, so single-record
 * gets, existence checks and deletes match on the "alias" column.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers;

import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;

public class AccountsTableHelper extends TableHelperBase<AccountTableObject>
{
    @Override
    public String resolveTable()
    {
        return "Accounts";
    }

    @Override
    public Class resolveTypedClass()
    {
        return AccountTableObject.class;
    }

    @Override
    public String lookupKey()
    {
        return "alias";
    }
}
