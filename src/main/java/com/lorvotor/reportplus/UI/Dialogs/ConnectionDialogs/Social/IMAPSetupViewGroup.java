/*
 * Builds the IMAP account form: a name editor, a host editor, a security-mode spinner filled from
 * the imapSecurity string array, the account editors and a verify button. The spinner writes the
 * chosen label into connectionMode on the object from getNewObject(). saveInfo() stores that
 * object and then closes the dialog through DialogManager. verifyConnection() checks the same
 * object with an IMAPConnection built from the view's context.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.Social;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lorvotor.reportplus.DataProviders.IMAP.IMAPConnection;
import com.lorvotor.reportplus.Export.LabeledSpinnerAdapter;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.IMAPTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledSpinnerView;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

import java.util.ArrayList;
import java.util.Arrays;

public class IMAPSetupViewGroup extends DatabaseBaseSetupViewGroup<DataStoreTableObject> {

    LabeledSpinnerView _labeledSpinnerView;

    protected int getHeaderTextID(){
        return R.string.settings_imap;
    }

    /**
     * Returns an IMAPTableObject where a DataStoreTableObject is expected, so the edited object is
     * IMAP-specific.
     */
    protected IMAPTableObject createNewObject(){
        return IMAPTableObject.createIMAPTableObject();
    }

    public IMAPSetupViewGroup(Context context, DataStoreTableObject objectToUpdate, boolean inAddMode, ConnectionSetupEditing delegate) {
        super(context, objectToUpdate, inAddMode, delegate);

        createGroupingTextView(R.string.settings_serverSettings);
        createAndInsertNameEditor(R.string.settings_dataSourceName, R.string.settings_nameHint);
        createAndInsertServerHostNameEditor(R.string.settings_hostname, R.string.settings_hostnameHint);

        // The resource array is copied into an ArrayList because LabeledSpinnerAdapter takes a
        // list rather than an array.
        ArrayList<String> options = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.imapSecurity)));

        LabeledSpinnerAdapter  spinnerAdapter = new LabeledSpinnerAdapter(options);

        // The spinner starts on the stored connectionMode value.
        _labeledSpinnerView = createLabeledSpinnerView(R.string.settings_authMode, spinnerAdapter, getNewObject().connectionMode, new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // _labeledSpinnerView is null until createLabeledSpinnerView returns, so a
                // selection event raised while the spinner is built is ignored.
                if ( _labeledSpinnerView == null) {
                    return;
                }

                // Takes the selected label from the spinner view rather than from the parent
                // position, and unlike the other fields it does not touch the save button or the
                // verified state.
                getNewObject().connectionMode = (String) _labeledSpinnerView.getSpinnerSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        createGroupingTextView(R.string.settings_authentication);
        createAndInsertAccountsEditor();

        createAndInsertVerifyConnectionButton();

        enableSaveButton();
    }

    /**
     * The edited object is saved first, and only then is this page popped off the dialog stack.
     */
    protected void saveInfo() {
        saveConnection(getNewObject());
        DialogManager.pop();
    }

    @Override
    protected boolean verifyConnection(){
        // Unlike the database checks, IMAPConnection is built with the view's context before it
        // verifies the edited object.
        IMAPConnection connection = new IMAPConnection(getContext());
        return connection.verifyConnection(getNewObject());
    }
}
