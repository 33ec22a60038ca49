/*
 * Sets up an OData data store editor made of the shared name and host fields, an authentication
 * section and a verify button. Unlike the other editors it adds no port field. The connection is
 * checked with ODataConnection against the current edits.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore;

import android.content.Context;

import com.lorvotor.reportplus.DataProviders.Datastores.OData.ODataConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;

public class ODataSetupViewGroup extends DataStoreBaseViewGroup {


    public ODataSetupViewGroup(Context context, DataStoreTableObject objectToUpdate, boolean inAddMode, DatabaseBaseSetupViewGroup.ConnectionSetupEditing delegate) {
        super(context, objectToUpdate, inAddMode, delegate);

        createGroupingTextView(R.string.settings_authentication);
        // The authentication editor follows the host field directly because no port editor comes
        // before it.
        createAndInsertAccountsEditor();

        createGroupingTextView();
        createAndInsertVerifyConnectionButton();
        // Runs after every field exists so the initial save state takes all of them into account.
        enableSaveButton();
    }

    @Override
    protected DataStoreTableObject createNewObject() {
        return DataStoreTableObject.createODataObject();
    }

    @Override
    protected boolean verifyConnection()
    {
        ODataConnection connection = new ODataConnection();
        return connection.verifyConnection(getNewObject());
    }

    @Override
    protected int getHeaderTextID() {
        return R.string.settings_odata;
    }
}
