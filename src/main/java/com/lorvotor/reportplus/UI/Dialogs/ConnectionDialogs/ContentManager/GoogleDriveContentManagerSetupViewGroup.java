/*
 * Renders a setup form for a Google Drive content manager: a data source name field, an
 * authenticate button and a result label. The button suspends the session and asks a
 * GoogleDriveConnection for authorization under the typed name, with this view group registered as
 * the callback. The result then reaches onReceivedAuthorization either directly, when
 * requestAuthorization returns true, or later through the callback. That handler records the
 * outcome, resumes the session and, on success, copies the name into the edited object. Save stays
 * disabled until the name is non-empty, a credential is saved under it and authorization has
 * succeeded.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.reportplus.App.ReportPlusSession;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.RemoteFile;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProviderBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.GoogleDriveConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;

public class GoogleDriveContentManagerSetupViewGroup extends DatabaseBaseSetupViewGroup<ContentManagerTableObject> implements DriveStorageProviderBase.DriveStorageEvents {
    LabeledTextEditView _dataSourceName;
    TextView _resultView;
    /**
     * Set only by onReceivedAuthorization; it is the last of the three checks in
     * shouldEnableSaveButton.
     */
    Boolean _isAuthenticated = false;

    public GoogleDriveContentManagerSetupViewGroup(Context context, ContentManagerTableObject objectToUpdate, boolean putInAddMode, ConnectionSetupEditing buttonDelegate) {
        super(context, objectToUpdate, putInAddMode, buttonDelegate);

        final GoogleDriveContentManagerSetupViewGroup group = this;

        createGroupingTextView(R.string.settings_serverSettings);
        _dataSourceName = createLabelTextView(R.string.settings_dataSourceName, R.string.settings_nameHint, new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The field is assigned only after createLabelTextView returns, so this guard
                // skips unVerifyConnection for any watcher call made before then.
                if(_dataSourceName != null) {
                    unVerifyConnection();
                }
                enableSaveButton();
            }
        });

        if(objectToUpdate != null) {
            _dataSourceName.setText(objectToUpdate.name);
        }

        addView(createButton(R.string.authenticate, new OnClickListener() {
            public void onClick(View v) {
                // Empty names are ignored because the name is the key the connection uses for its
                // saved credential.
                if (_dataSourceName.getText() != null && !_dataSourceName.getText().equals("")) {
                    // The session stays suspended while authorization is pending; when
                    // requestAuthorization returns false, only a later onReceivedAuthorization
                    // call clears it.
                    ReportPlusSession.getInstance().setSuspended(true);
                    GoogleDriveConnection googleDriveConnection = new GoogleDriveConnection(getContext()); // New Connection

                    googleDriveConnection.callback = group; // Register this group to receive the callback
                    if (googleDriveConnection.requestAuthorization(_dataSourceName.getText())) {
                        ReportPlusSession.getInstance().setSuspended(false);
                        onReceivedAuthorization(true, googleDriveConnection); // Authorization already available, notify directly
                    }
                }
            }
        }));
        _resultView = createTextView();
    }

    @Override
    protected boolean shouldEnableSaveButton() {
        // All three conditions must hold. For example, the name "Sales" with a saved credential
        // still returns false until an authorization succeeds in this dialog.
        if (_dataSourceName.getText() == null || _dataSourceName.getText().equals(""))
            return false;

        GoogleDriveConnection googleDriveConnection = new GoogleDriveConnection(getContext()); // New Connection
        if (!googleDriveConnection.hasSavedCredential(_dataSourceName.getText()))
            return false;

        return _isAuthenticated;
    }

    @Override
    protected ContentManagerTableObject createNewObject() {
        return getObjectToUpdate();
    }

    @Override
    protected void deleteItem() {
        // The name is captured before the base deletion runs, so the credential key comes from the
        // state before deletion. It falls back to the typed name when there is no object being
        // updated.
        String storedName = getObjectToUpdate() != null ? getObjectToUpdate().name : _dataSourceName.getText();
        super.deleteItem();
        GoogleDriveConnection googleDriveConnection = new GoogleDriveConnection(getContext()); // New Connection
        // Credentials are keyed by data source name, so the one cleared belongs to the name
        // stored on the manager being deleted.
        googleDriveConnection.clearSavedCredential(storedName);
    }

    public String getHeaderText(){
        if(getObjectToUpdate() != null){
            return getObjectToUpdate().name;
        }
        return super.getHeaderText();
    }

    protected int getHeaderTextID() {
        return R.string.settings_googleDrive;
    }

    @Override
    public void onReceivedAuthorization(Boolean success, DriveStorageProviderBase storageProvider) {
        // The same handler serves both paths, the direct success call from the button and the
        // provider callback, so failure and success both end by un-suspending the session.
        _resultView.setText(success ? R.string.googleDriveConnectSuccess : R.string.googleDriveConnectFailure);
        _isAuthenticated = success;
        if(!_isAuthenticated) {
            ReportPlusSession.getInstance().setSuspended(false);
        }
        else
        {
            enableSaveButton();
            // The edited object takes its name from the field only after a successful
            // authorization, so the stored name matches the credential key.
            getNewObject().name = _dataSourceName.getText();
            ReportPlusSession.getInstance().setSuspended(false);
        }
    }

    @Override
    public void onReceivedRemoteFile(RemoteFile remoteFile) {
    }
}
