/*
 * Sets up an SSAS data store editor: the shared name and host fields, a native/HTTP
 * connection-mode spinner, a port field defaulting to 2383, an authentication section and a verify
 * button. The spinner comes before the port, so it sits above it in the dialog. Mode choices are
 * only stored, because onConnectionChanged is not overridden here. Verification goes through
 * SSASDataProviderClient.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore;

import android.content.Context;

import com.lorvotor.reportplus.DataProviders.Datastores.SSAS.SSASDataProviderClient;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledRadioGroupView;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;

public class SSASSetupViewGroup extends DataStoreBaseViewGroup {

    LabeledRadioGroupView _connectionMode;

    @Override
    protected DataStoreTableObject createNewObject() {
        return DataStoreTableObject.createAnalysisServicesTableObject();
    }

    public SSASSetupViewGroup(Context context, DataStoreTableObject objectToUpdate, boolean putInAddMode, DatabaseBaseSetupViewGroup.ConnectionSetupEditing buttonDelegate) {
        super(context, objectToUpdate, putInAddMode, buttonDelegate);

        // The spinner offers native and HTTP entries, and its choice is written into
        // connectionMode by the base listener.
        createAndInsertConnectionEditor(R.string.settings_connectionMode, createSpinnerAdapter(R.string.settings_nativeMode, R.string.settings_httpMode));
        // 2383 is stored when the port field is cleared, and a stored 2383 leaves the field empty.
        createAndInsertPortEditor(R.string.settings_port, R.string.settings_ssasdefaultport_2383,2383);

        createGroupingTextView(R.string.settings_authentication);
        createAndInsertAccountsEditor();

        createAndInsertVerifyConnectionButton();
        enableSaveButton();
    }

    @Override
    protected boolean verifyConnection() {
        SSASDataProviderClient dataProviderClient = new SSASDataProviderClient();
        // Checks the object being edited, including the chosen connection mode and port.
        return dataProviderClient.verifyConnection(getNewObject());
    }

    @Override
    protected int getHeaderTextID() {
        return R.string.settings_ssas;
    }
}
