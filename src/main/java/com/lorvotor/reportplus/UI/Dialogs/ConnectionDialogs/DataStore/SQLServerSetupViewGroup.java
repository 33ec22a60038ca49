/*
 * Sets up a SQL Server data store editor, laid out like the PostgreSQL one: shared name and host
 * fields, a port field defaulting to 1433, a database name field, an authentication section and a
 * verify button. Editing the database name stores it, invalidates verification and refreshes the
 * save button. SQLServerConnection checks the current edits.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.lorvotor.reportplus.DataProviders.Datastores.SQLServer.SQLServerConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;

public class SQLServerSetupViewGroup extends DataStoreBaseViewGroup{

    LabeledTextEditView _databaseName;

    @Override
    protected int getHeaderTextID()
    {
        return R.string.settings_sqlServer;
    }

    @Override
    protected DataStoreTableObject createNewObject()
    {
        return DataStoreTableObject.createSqlServerTableObject();
    }

    public SQLServerSetupViewGroup(Context context, DataStoreTableObject objectToUpdate, boolean putInAddMode, DatabaseBaseSetupViewGroup.ConnectionSetupEditing buttonDelegate) {
        super(context,objectToUpdate, putInAddMode, buttonDelegate);

        // 1433 fills in for an empty port field, and a stored port equal to it is left unshown so
        // the hint stays visible.
        createAndInsertPortEditor(R.string.settings_port, R.string.settings_sqlserverdefaultport_1433,1433);

        // The watcher guards against running before _databaseName is assigned, but it updates the
        // save button either way.
        _databaseName = createLabelTextView(R.string.settings_databaseName, R.string.settings_databaseName, new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                if (_databaseName != null) {
                    getNewObject().databaseName = _databaseName.getText();
                    unVerifyConnection();
                }
                enableSaveButton();
            }
        });
        _databaseName.setEnabled(getAllowUpdate());
        // Loads the stored database name into the field after its enabled state has been set.
        _databaseName.setText(getNewObject().databaseName);

        createGroupingTextView(R.string.settings_authentication);
        createAndInsertAccountsEditor();

        createAndInsertVerifyConnectionButton();
        // Called last so the save state covers every field built above.
        enableSaveButton();
    }

    @Override
    protected boolean verifyConnection()
    {
        SQLServerConnection connection = new SQLServerConnection();
        // Verification goes through SQLServerConnection using the object being edited, not a saved
        // copy.
        return connection.verifyConnection(getNewObject());
    }
}
