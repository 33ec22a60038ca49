/*
 * Keeps saved logins in the "RPlusLogins" table keyed by "userName". The first row read back is
 * treated as the signed-in user. A convenience add builds a login from a name and password.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers;

import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.RPlusTableObject;

import java.util.ArrayList;

public class LoginTableHelper extends TableHelperBase<RPlusTableObject>
{
   @Override
    public String resolveTable()
   {
       return "RPlusLogins";
   }

    @Override
    public Class resolveTypedClass()
    {
        return RPlusTableObject.class;
    }

    @Override
    public String lookupKey()
    {
        return "userName";
    }

    public RPlusTableObject currentSignedInUser()
    {
        ArrayList<RPlusTableObject> list = getAll();
        // Reads the whole table and takes the first row; when the table is empty, it returns null
        // rather than throwing.
        return list.size() == 0 ? null : list.get(0);
    }

    public void add(String userName, String password)
    {
        RPlusTableObject login = new RPlusTableObject();
        login.userName = userName;
        // The password is stored through the setter rather than assigned directly, so any handling
        // the model does on set applies.
        login.setPassword(password);
        add(login);
    }
}
