/*
 * Sets up a MySQL data store editor: after the shared name and host fields it adds a port field
 * defaulting to 3306, an authentication section, and a verify button. Verification builds a
 * MySQLConnection and checks the object as it is currently being edited.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore;

import android.content.Context;

import com.lorvotor.reportplus.DataProviders.Datastores.MySQL.MySQLConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;

public class MySQLSetupViewGroup extends DataStoreBaseViewGroup {

    @Override
    protected DataStoreTableObject createNewObject() {return DataStoreTableObject.createMySqlObject(); }

    public MySQLSetupViewGroup(Context context, DataStoreTableObject objectToUpdate, boolean putInAddMode, DatabaseBaseSetupViewGroup.ConnectionSetupEditing buttonDelegate) {
        super(context,objectToUpdate, putInAddMode, buttonDelegate);

        // 3306 is both the default that is stored when the field is empty and the value that
        // leaves the field unfilled when it is already stored.
        createAndInsertPortEditor(R.string.settings_port, R.string.settings_mysqldefaultport_3306,3306);

        createGroupingTextView(R.string.settings_authentication);
        createAndInsertAccountsEditor();

        createGroupingTextView();
        createAndInsertVerifyConnectionButton();
        // Called last so the save button reflects every field that has just been filled from the
        // stored object.
        enableSaveButton();
    }

    @Override
    protected boolean verifyConnection()
    {
        MySQLConnection connection = new MySQLConnection();
        // Uses the current values from getNewObject(), so this checks unsaved edits rather than
        // the stored record.
        return connection.verifyConnection(getNewObject());
    }

    @Override
    protected int getHeaderTextID() { return R.string.settings_mysql; }
}
