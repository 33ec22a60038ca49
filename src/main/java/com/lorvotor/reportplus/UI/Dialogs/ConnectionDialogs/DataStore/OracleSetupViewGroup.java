/*
 * Sets up an Oracle data store editor: a port field defaulting to 1521, a SID/Service
 * connection-mode spinner, and one text field whose label and hint switch with that mode. A
 * spinner choice goes through the base listener into onConnectionChanged, which relabels the field
 * and normalises the stored mode. The text field always writes to sidService, whichever mode is
 * active. Authentication and a verify button complete the form.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.lorvotor.reportplus.DataProviders.Datastores.Oracle.OracleConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;

public class OracleSetupViewGroup extends DataStoreBaseViewGroup {
    LabeledTextEditView _sidOrService;

    @Override
    protected DataStoreTableObject createNewObject() { return DataStoreTableObject.createOracleTableObject(); }

    public OracleSetupViewGroup(Context context, DataStoreTableObject objectToUpdate, boolean putInAddMode, DatabaseBaseSetupViewGroup.ConnectionSetupEditing buttonDelegate) {
        super(context,objectToUpdate, putInAddMode, buttonDelegate);

        createAndInsertPortEditor(R.string.settings_port, R.string.settings_oracledefaultport_1521,1521);

        // The spinner offers the SID and Service entries, and its choices reach this class only
        // through onConnectionChanged.
        createAndInsertConnectionEditor(R.string.settings_connectionMode, createSpinnerAdapter(R.string.settings_sid, R.string.settings_service));

        // _sidOrService is assigned only after createLabelTextView returns, so the null check
        // skips any callback that arrives before then.
        _sidOrService = createLabelTextView(R.string.settings_sid, R.string.settings_sid, new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                if (_sidOrService != null) {
                    getNewObject().sidService = _sidOrService.getText();
                }
            }
        });
        // Prefills the stored SID or service name, so an edit opens with its previous value.
        _sidOrService.setText(getNewObject().sidService);
        _sidOrService.setEnabled(getAllowUpdate());
        // Called explicitly so the initial label matches the stored mode. It must come after
        // _sidOrService exists because setServiceTextBoxUp uses that field, and it needs a
        // non-null connectionMode.
        setServiceTextBoxUp(getNewObject().connectionMode);


        createGroupingTextView(R.string.settings_authentication);
        createAndInsertAccountsEditor();

        createAndInsertVerifyConnectionButton();
        enableSaveButton();
    }

    @Override
    protected void onConnectionChanged() {
        setServiceTextBoxUp(getNewObject().connectionMode);
    }

    /**
     * Normalises the mode to exactly two values: any option equal to "SID" ignoring case becomes
     * "SID" with the SID label, and anything else becomes "Service". For example, "sid" gives
     * "SID", while "Service" or "" gives "Service".
     */
    private void setServiceTextBoxUp(String option)
    {
        Boolean isSID = option.equalsIgnoreCase("SID");
        String connectionMode = "Service";
        if (isSID) {
            connectionMode = "SID";
        }
        int labelId = isSID ? R.string.settings_sid : R.string.settings_service;
        getNewObject().connectionMode = connectionMode;
        _sidOrService.setLabelTextId(labelId);
        _sidOrService.setHintTextId(labelId);
    }

    @Override
    protected boolean verifyConnection()
    {
        OracleConnection connection = new OracleConnection();
        // Checks the current edits, including the normalised connectionMode and sidService.
        return connection.verifyConnection(getNewObject());
    }

    @Override
    protected int getHeaderTextID() { return R.string.settings_oracle; }
}
