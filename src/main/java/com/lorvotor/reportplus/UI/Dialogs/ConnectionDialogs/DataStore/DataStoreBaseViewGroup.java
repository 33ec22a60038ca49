/*
 * Builds the shared top of a data-store connection editor: a server-settings heading, a data
 * source name field whose hint depends on the concrete subclass, and a host name field. It also
 * gives subclasses helpers that add a port field and a connection-mode spinner. Each editor writes
 * straight into the object returned by getNewObject(), then calls unVerifyConnection and
 * enableSaveButton. Subclass constructors call the helpers after super returns, so the order of
 * fields in the dialog follows the order of the calls. onConnectionChanged is a hook that runs
 * after a spinner choice has been stored.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.lorvotor.reportplus.Export.LabeledSpinnerAdapter;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledSpinnerView;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;

public abstract class DataStoreBaseViewGroup extends DatabaseBaseSetupViewGroup<DataStoreTableObject> {

    LabeledSpinnerView _connectionMode;
    LabeledTextEditView _port;

    public DataStoreBaseViewGroup(Context context, DataStoreTableObject objectToUpdate, boolean inAddMode, DatabaseBaseSetupViewGroup.ConnectionSetupEditing delegate) {
        super(context, objectToUpdate, inAddMode, delegate);

        createGroupingTextView(R.string.settings_serverSettings);
        // The hint is chosen by the runtime subclass: MySQL and OData reuse the field name as the
        // hint, and the other listed types get their own hint. A subclass that matches no branch
        // gets no name editor from this constructor.
        if (this instanceof  MySQLSetupViewGroup || this instanceof  ODataSetupViewGroup) {
            createAndInsertNameEditor(R.string.settings_dataSourceName, R.string.settings_dataSourceName);
        }
        else if (this instanceof  OracleSetupViewGroup) {
            createAndInsertNameEditor(R.string.settings_dataSourceName, R.string.settings_oracleDataSourceHint);
        }
        else if (this instanceof  PostgreSQLSetupViewGroup) {
            createAndInsertNameEditor(R.string.settings_dataSourceName, R.string.settings_postgresqlDataSourceHint);
        }
        else if (this instanceof  SQLServerSetupViewGroup) {
            createAndInsertNameEditor(R.string.settings_dataSourceName, R.string.settings_sqlserverDataSourceHint);
        }
        else if (this instanceof  SybaseSetupViewGroup) {
            createAndInsertNameEditor(R.string.settings_dataSourceName, R.string.settings_sybaseDataSourceHint);
        }
        else if (this instanceof SSASSetupViewGroup) {
            createAndInsertNameEditor(R.string.settings_dataSourceName, R.string.settings_ssasDataSourceHint);
        }

        // The host name editor is added for every subclass, always after the name editor.
        createAndInsertServerHostNameEditor(R.string.settings_serverHostname, R.string.settings_hostnameHint);
    }

    /**
     * The same defaultPort is used twice: as the value stored when the field is cleared, and to
     * decide whether to prefill the field. For example, with the MySQL default 3306, a stored port
     * of 3306 leaves the field empty and shows the hint, 3307 shows "3307", and clearing the field
     * stores 3306 again.
     */
    protected void createAndInsertPortEditor(int fieldNameID, int hintTextID, final int defaultPort)
    {
        _port = createNumberLabelTextView(fieldNameID, hintTextID, new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s)
            {
                // _port is only assigned once createNumberLabelTextView returns, so a callback
                // that arrives before then skips the model update but still refreshes the verify
                // and save state.
                if (_port != null) {
                    unVerifyConnection();
                    String newString = s.toString();
                    if (!newString.isEmpty()) {
                        // The field is numeric, but Integer.parseInt still throws
                        // NumberFormatException for text outside the int range.
                        getNewObject().port = Integer.parseInt(s.toString());
                    } else {
                        getNewObject().port = defaultPort;
                    }
                }
                unVerifyConnection();
                enableSaveButton();
            }
        });
        if (getNewObject().port != defaultPort) {
            _port.setText(Integer.toString(getNewObject().port));
        }
        // getAllowUpdate decides whether the stored port can be edited.
        _port.setEnabled(getAllowUpdate());
    }

    protected void createAndInsertConnectionEditor(int fieldNameID, LabeledSpinnerAdapter adapter)
    {
        // The spinner opens on the stored connectionMode, and each selection is read back as a
        // String into that same field.
        _connectionMode = createLabeledSpinnerView(fieldNameID, adapter, getNewObject().connectionMode, new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (_connectionMode != null) {
                            getNewObject().connectionMode = (String) _connectionMode.getSpinnerSelectedItem();
                            enableSaveButton();
                            unVerifyConnection();
                            // The hook runs last, so an override sees the newly stored mode and
                            // the already invalidated verification.
                            onConnectionChanged();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });
        _connectionMode.setEnabled(getAllowUpdate());
    }

    /**
     * The default does nothing; OracleSetupViewGroup overrides it to relabel its SID/Service
     * field.
     */
    protected void onConnectionChanged() {

    }
}
