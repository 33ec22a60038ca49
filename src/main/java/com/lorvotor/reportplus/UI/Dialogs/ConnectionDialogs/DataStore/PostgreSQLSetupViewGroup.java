/*
 * Sets up a PostgreSQL data store editor: the shared name and host fields, a port field defaulting
 * to 5432, a database name field, an authentication section and a verify button. Each change to
 * the database name is copied into the model, clears any earlier verification and refreshes the
 * save button. Verification uses PostgreSQLConnection against the current edits.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.lorvotor.reportplus.DataProviders.Datastores.PostgreSQL.PostgreSQLConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;

public class PostgreSQLSetupViewGroup extends DataStoreBaseViewGroup{

    LabeledTextEditView _databaseName;

    @Override
    protected int getHeaderTextID()
    {
        return R.string.settings_postgre;
    }

    @Override
    protected DataStoreTableObject createNewObject()
    {
        return DataStoreTableObject.createPostgreSQLTableObject();
    }

    public PostgreSQLSetupViewGroup(Context context, DataStoreTableObject objectToUpdate, boolean inAddMode, DatabaseBaseSetupViewGroup.ConnectionSetupEditing delegate) {
        super(context,objectToUpdate, inAddMode, delegate);

        // 5432 is stored when the port field is cleared and leaves the field empty when it is
        // already the stored value.
        createAndInsertPortEditor(R.string.settings_port, R.string.settings_postgresqldefaultport_5432,5432);

        // The null check covers callbacks that arrive before _databaseName is assigned.
        // enableSaveButton runs in every case.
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
        // Prefills the stored database name, so editing an existing store shows its current value.
        _databaseName.setText(getNewObject().databaseName);

        createGroupingTextView(R.string.settings_authentication);
        createAndInsertAccountsEditor();

        createAndInsertVerifyConnectionButton();
        // Runs once all fields exist so the save button starts in the right state.
        enableSaveButton();
    }

    @Override
    protected boolean verifyConnection()
    {
        PostgreSQLConnection connection = new PostgreSQLConnection();
        // Runs against getNewObject(), so unsaved changes to port, database name and accounts are
        // what gets tested.
        return connection.verifyConnection(getNewObject());
    }
}
