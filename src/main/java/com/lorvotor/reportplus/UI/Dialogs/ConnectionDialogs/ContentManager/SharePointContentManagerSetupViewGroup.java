/*
 * Renders the setup form for a SharePoint content manager. The form gathers a name, a host URL,
 * accounts and an authentication mode, and can open an advanced settings dialog. Every field edits
 * the object returned by getNewObject, which is created by createNewObject as a fresh SharePoint
 * manager. The advanced dialog receives that same instance, so its saved user agent and SSL level
 * are included when saveInfo persists the object and pops the dialog. verifyConnection tests the
 * current unsaved object with a new SharePointConnection.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePointConnection;
import com.lorvotor.reportplus.Export.LabeledSpinnerAdapter;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledSpinnerView;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

import java.util.ArrayList;
import java.util.Arrays;

public class SharePointContentManagerSetupViewGroup extends DatabaseBaseSetupViewGroup<ContentManagerTableObject> {
    LabeledSpinnerView _labeledSpinnerView;
    @Override
    protected ContentManagerTableObject createNewObject() {
        // Supplies a new object with SharePoint defaults rather than reusing the object being
        // updated.
        return ContentManagerTableObject.createSharePointContentManager();
    }

    public SharePointContentManagerSetupViewGroup(Context context, ContentManagerTableObject objectToUpdate, boolean putInAddMode, ConnectionSetupEditing buttonDelegate) {
        super(context, objectToUpdate, putInAddMode, buttonDelegate);

        createGroupingTextView(R.string.settings_site);

        createAndInsertNameEditor(R.string.settings_name, R.string.settings_nameHint);

        createAndInsertServerHostNameEditor(R.string.settings_url, R.string.settings_url_hint);

        createGroupingTextView(R.string.settings_authentication);

        createAndInsertAccountsEditor();

        ArrayList<String> options=new ArrayList<String>(Arrays.asList(this.getResources().getStringArray(R.array.authenticationModes)));
        LabeledSpinnerAdapter spinnerAdapter=new LabeledSpinnerAdapter(options);
        // The spinner starts at the object's current connectionMode and writes the chosen mode's
        // label string back into it.
        _labeledSpinnerView=createLabeledSpinnerView(R.string.settings_authMode, spinnerAdapter, getNewObject().connectionMode, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selection events that arrive before the spinner field is assigned are ignored.
                if(_labeledSpinnerView != null)
                    getNewObject().connectionMode = (String)_labeledSpinnerView.getSpinnerSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.addView(createButton(R.string.settings_advancedSettings, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same object instance is passed in, so a Save in the child dialog mutates
                // this form's pending object directly.
                DialogManager.push(new SharePointAdvancedSettingsViewGroup(getContext(), getNewObject()));
            }
        }));

        createAndInsertVerifyConnectionButton();

        enableSaveButton();
    }

    protected int getHeaderTextID() {
        return R.string.settings_sharePointServer;
    }

    @Override
    protected void saveInfo() {
        // Persists the pending object, including any advanced settings, before closing the dialog.
        saveConnection(getNewObject());
        DialogManager.pop();
    }

    @Override
    public boolean verifyConnection() {
        // A new connection is made on each call and checks the unsaved values, so changes take
        // effect without saving first.
        SharePointConnection connection =new SharePointConnection();
        return connection.verifyConnection(getNewObject());
    }
}
