/*
 * Builds the Dropbox content manager form: a name field, an authenticate button and a status line.
 * The button suspends the session and asks DropboxConnection to authorize under the typed name.
 * onReceivedAuthorization is called directly when requestAuthorization returns true, and otherwise
 * through the callback. It resumes the session, records the outcome and copies the name into the
 * new object. Editing the name clears the authorization. On save, the credential kept under the
 * name is copied under the new object's id, and deleting clears both copies.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.reportplus.App.ReportPlusSession;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.Credential;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.RemoteFile;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProviderBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DropboxConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataProviderTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;

/**
 * Setup dialog for a Dropbox content manager. The name is the key of the saved Dropbox
 * credential; saving needs a name and a successful authorization in this dialog.
 */
public class DropboxContentManagerSetupViewGroup extends DatabaseBaseSetupViewGroup<ContentManagerTableObject> implements DriveStorageProviderBase.DriveStorageEvents {
    /**
     * Name field; its text is also the key the credential is stored under during authorization.
     */
    LabeledTextEditView _dataSourceName;
    TextView _resultView;
    /**
     * True only after a successful authorization for the current name; it is cleared on every name
     * edit.
     */
    boolean _isAuthenticated = false;

    public DropboxContentManagerSetupViewGroup(Context context, ContentManagerTableObject objectToUpdate, boolean putInAddMode, ConnectionSetupEditing buttonDelegate) {
        super(context, objectToUpdate, putInAddMode, buttonDelegate);

        createGroupingTextView(R.string.settings_serverSettings);
        _dataSourceName = createLabelTextView(R.string.settings_dataSourceName, R.string.settings_nameHint, new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // A new name needs its own authorization.
                if (_dataSourceName != null) {
                    _isAuthenticated = false;
                    unVerifyConnection();
                }
                // Save is refreshed on every edit, including one that hits the guard.
                enableSaveButton();
            }
        });
        // Shows the existing name when editing. The setText also fires the watcher, which leaves
        // the flag false.
        _dataSourceName.setText(getNewObject().name);

        addView(createButton(R.string.authenticate, new OnClickListener() {
            public void onClick(View v) {
                // An empty name has no key to store a credential under, so the button does
                // nothing.
                if (_dataSourceName.getText() != null && !_dataSourceName.getText().equals("")) {
                    // The session stays suspended while the Dropbox sign-in screen is up.
                    ReportPlusSession.getInstance().setSuspended(true);
                    DropboxConnection dropboxConnection = new DropboxConnection(getContext());
                    dropboxConnection.callback = DropboxContentManagerSetupViewGroup.this;
                    // A true result means no sign-in screen is needed, so the success path runs at
                    // once with this connection.
                    if (dropboxConnection.requestAuthorization(_dataSourceName.getText())) {
                        onReceivedAuthorization(true, dropboxConnection);
                    }
                }
            }
        }));
        _resultView = createTextView();
    }

    @Override
    protected ContentManagerTableObject createNewObject() {
        return ContentManagerTableObject.createDropboxContentManager();
    }

    @Override
    protected boolean shouldEnableSaveButton() {
        // Needs a non-empty name and a successful authorization in this dialog. For example, a
        // reopened existing source keeps Save off until it is authorized again.
        return _dataSourceName.getText() != null && !_dataSourceName.getText().equals("") && _isAuthenticated;
    }

    @Override
    protected void saveConnection(DataProviderTableObject dataSourceObject) {
        super.saveConnection(dataSourceObject);
        // The registered Dropbox resolver, DropboxRequests, reads the credential under the saved
        // content manager's id, so it is copied there before saveInfo pops the dialog, which
        // reloads the dashboard.
        Credential credential = new Credential(getContext());
        // Reads the credential stored under the name during authorization, then writes a copy
        // under the new object's id.
        credential.read(getNewObject().name);
        credential.save(getNewObject().id);
    }

    @Override
    protected void deleteItem() {
        // The object is held in a local so that its name and id can be used after
        // super.deleteItem.
        ContentManagerTableObject deletedObject = getObjectToUpdate();
        super.deleteItem();
        DropboxConnection dropboxConnection = new DropboxConnection(getContext());
        dropboxConnection.clearSavedCredential(deletedObject.name);
        // Clears the copy that saveConnection wrote under the id.
        dropboxConnection.clearSavedCredential(String.valueOf(deletedObject.id));
    }

    public String getHeaderText() {
        // An existing content manager with a name uses that name as the title; otherwise the title
        // comes from the base class.
        if (getObjectToUpdate() != null && getObjectToUpdate().name != null) {
            return getObjectToUpdate().name;
        }
        return super.getHeaderText();
    }

    protected int getHeaderTextID() {
        return R.string.settings_dropbox;
    }

    @Override
    public void onReceivedAuthorization(Boolean success, DriveStorageProviderBase storageProvider) {
        // The session is resumed on both outcomes, undoing the suspend from the button handler.
        ReportPlusSession.getInstance().setSuspended(false);
        _resultView.setText(success ? R.string.dropboxConnectSuccess : R.string.dropboxConnectFailure);
        _isAuthenticated = success;
        if (success) {
            // The name is copied only on success, so the object takes the name the credential was
            // stored under.
            getNewObject().name = _dataSourceName.getText();
        }
        enableSaveButton();
    }

    @Override
    public void onReceivedRemoteFile(RemoteFile remoteFile) {
    }
}
