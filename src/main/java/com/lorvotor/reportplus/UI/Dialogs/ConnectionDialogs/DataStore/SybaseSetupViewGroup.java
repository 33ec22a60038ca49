/*
 * Builds the Sybase data store form on top of DataStoreBaseViewGroup, adding a port editor that
 * defaults to 5000, a database-name field, the authentication accounts and a verify button. Edits
 * to the database name are copied into getNewObject() and clear any earlier verification.
 * verifyConnection() passes that object to a new SybaseConnection.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.lorvotor.reportplus.DataProviders.Datastores.Sybase.SybaseConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;

public class SybaseSetupViewGroup extends DataStoreBaseViewGroup {

    LabeledTextEditView _databaseName;

    protected int getHeaderTextID(){
        return R.string.settings_sybase;
    }

    protected DataStoreTableObject createNewObject(){
        return DataStoreTableObject.createSybaseTableObject();
    }

    public SybaseSetupViewGroup(Context context, DataStoreTableObject objectToUpdate, boolean putInAddMode, DatabaseBaseSetupViewGroup.ConnectionSetupEditing buttonDelegate) {
        super(context, objectToUpdate, putInAddMode, buttonDelegate);
        // 5000 is the port used when none is entered, matching the hint string shown in the field.
        createAndInsertPortEditor(R.string.settings_port, R.string.settings_sybasedefaultport_5000, 5000);

        _databaseName = createLabelTextView(R.string.settings_databaseName, R.string.settings_databaseName, new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The value is read back from the view, not from the Editable, and is only stored
                // once the field has been assigned.
                if(_databaseName != null) {
                    getNewObject().databaseName = _databaseName.getText();
                    unVerifyConnection();
                }

                // Runs even when the guard skips the copy, so the save button state is refreshed
                // on every text change.
                enableSaveButton();
            }
        } );

        _databaseName.setEnabled(getAllowUpdate());

        _databaseName.setText(getNewObject().databaseName);

        createGroupingTextView(R.string.settings_authentication);

        createAndInsertAccountsEditor();
        createAndInsertVerifyConnectionButton();
        enableSaveButton();
    }

    /**
     * Returns the SybaseConnection result for the current edited object, using a new connection
     * each time.
     */
    protected boolean verifyConnection() {
        SybaseConnection connection = new SybaseConnection();
        return connection.verifyConnection(getNewObject());
    }
}
