/*
 * Builds the settings form for a reporting-services data store: a name editor, a host editor, an
 * initial-folder field, a two-option connection-mode spinner, the account editors and a verify
 * button, added in that order under two group headings. Each control writes its value straight
 * into the object from getNewObject(), so that object always holds the current form state. A mode
 * change also calls unVerifyConnection() to clear the verified state. verifyConnection() hands
 * that same object to a new SSRSConnection.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.lorvotor.reportplus.DataProviders.Datastores.SSRS.SSRSConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledSpinnerView;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;

public class SSRSSetupViewGroup extends  DatabaseBaseSetupViewGroup<DataStoreTableObject> {

    LabeledTextEditView _initialFolder;
    LabeledSpinnerView _serverMode;

    protected int getHeaderTextID(){
        return R.string.settings_ssrs;
    }

    protected DataStoreTableObject createNewObject(){
        return DataStoreTableObject.createReportingServicesTableObject();
    }

    public SSRSSetupViewGroup(Context context, DataStoreTableObject objectToUpdate, boolean putInAddMode, ConnectionSetupEditing buttonDelegate) {
        super(context, objectToUpdate, putInAddMode, buttonDelegate);

        createGroupingTextView(R.string.settings_serverSettings);
        createAndInsertNameEditor(R.string.settings_dataSourceName, R.string.settings_ssrsDataSourceHint);
        createAndInsertServerHostNameEditor(R.string.settings_serverHostname, R.string.settings_hostnameHint);

        // The -1 passes no hint resource for this field, unlike the name and host editors above.
        _initialFolder = createLabelTextView(R.string.settings_initialFolder, -1, new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // _initialFolder is still null until createLabelTextView returns, so a text event
                // raised while the field is being built is ignored.
                if (_initialFolder == null)
                    return;
                getNewObject().initialFolder = s.toString();
                enableSaveButton();
            }
        } );

        _initialFolder.setText(getNewObject().initialFolder);
        _initialFolder.setEnabled(getAllowUpdate());

        // The spinner's starting selection comes from the stored serverMode, and its two entries
        // are the integrated and native mode strings.
        _serverMode = createLabeledSpinnerView(R.string.settings_connectionMode,
                createSpinnerAdapter(R.string.settings_integratedMode, R.string.settings_nativeMode),
                getNewObject().serverMode, new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int pos, long id) {
                        if (_serverMode == null)
                            return;

                        // The displayed item text itself is stored, so serverMode holds the
                        // spinner label string rather than the position index.
                        getNewObject().serverMode = (String)parent.getItemAtPosition(pos);
                        enableSaveButton();
                        // A different mode may need different server settings, so any earlier
                        // successful verification no longer counts.
                        unVerifyConnection();
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        _serverMode.setEnabled(getAllowUpdate());
        createGroupingTextView(R.string.settings_authentication);
        createAndInsertAccountsEditor();
        createAndInsertVerifyConnectionButton();
        // Called once every editor exists, so the save button's first state reflects the fully
        // built form.
        enableSaveButton();
    }

    /**
     * Uses a fresh SSRSConnection on each call and returns its verdict on the current edited
     * object.
     */
    protected boolean verifyConnection(){
        SSRSConnection ssrsConnection = new SSRSConnection();
        return ssrsConnection.verifyConnection(getNewObject());
    }
}
