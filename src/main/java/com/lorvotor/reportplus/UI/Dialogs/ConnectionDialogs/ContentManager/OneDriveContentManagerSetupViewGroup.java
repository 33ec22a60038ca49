/*
 * Renders a setup form for a OneDrive content manager, with a data source name, an authenticate
 * button and a result label. Clicking authenticate suspends the session and asks a new
 * OneDriveConnection for authorization under the typed name, with this view group registered for
 * the callback. A true return from requestAuthorization is handled on the spot by calling
 * onReceivedAuthorization directly. That handler posts the result text to the main thread, records
 * the outcome, resumes the session and, on success, writes the name into the edited object. Save
 * is enabled by a non-empty name alone.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.reportplus.App.ReportPlusSession;
import com.lorvotor.reportplus.DataProviders.ContentManagers.OneDriveConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;
import com.lorvotor.reportplus.Utils.ThreadHelper;

public class OneDriveContentManagerSetupViewGroup extends DatabaseBaseSetupViewGroup<ContentManagerTableObject> implements OneDriveConnection.OneDriveProviderEvents {
    LabeledTextEditView _dataSourceName;
    TextView _resultView;
    /**
     * Written by onReceivedAuthorization from the success flag it receives.
     */
    boolean _isAuthenticated = false;

    /**
     * Defines this element constructor and view elements
     *
     * @param context        application Context
     * @param objectToUpdate Content manager object to update
     * @param putInAddMode   whether the dialog is opened in add mode
     * @param buttonDelegate delegate notified of setup editing
     */
    public OneDriveContentManagerSetupViewGroup(Context context, ContentManagerTableObject objectToUpdate, boolean putInAddMode, ConnectionSetupEditing buttonDelegate) {
        super(context, objectToUpdate, putInAddMode, buttonDelegate);

        createGroupingTextView(R.string.settings_serverSettings);
        _dataSourceName = createLabelTextView(R.string.settings_dataSourceName, R.string.settings_nameHint, new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The field is assigned only after createLabelTextView returns, so the null check
                // skips unVerifyConnection for earlier watcher calls.
                if (_dataSourceName != null) {
                    unVerifyConnection();
                }
                enableSaveButton();
            }
        });

        if (objectToUpdate != null) {
            _dataSourceName.setText(objectToUpdate.name);
        }

        addView(createButton(R.string.authenticate, new OnClickListener() {
            public void onClick(View v) {
                // The typed name is the key passed to requestAuthorization, so an empty name
                // starts no request.
                if (_dataSourceName.getText() != null && !_dataSourceName.getText().equals("")) {
                    ReportPlusSession.getInstance().setSuspended(true);
                    OneDriveConnection oneDriveConnection = new OneDriveConnection(getContext()); // New Connection
                    oneDriveConnection.callback = OneDriveContentManagerSetupViewGroup.this; // Register this group to receive the callback
                    if (oneDriveConnection.requestAuthorization(_dataSourceName.getText())) {
                        ReportPlusSession.getInstance().setSuspended(false);
                        onReceivedAuthorization(true, oneDriveConnection); // Authorization already available, notify directly
                    }
                }
            }
        }));
        _resultView = createTextView();
    }

    /**
     * Edits go straight into the object being updated, not into a copy.
     */
    @Override
    protected ContentManagerTableObject createNewObject() {
        return getObjectToUpdate();
    }

    @Override
    protected boolean shouldEnableSaveButton() {
        // Unlike the Google Drive form, no credential or authorization check is made here; only a
        // non-empty name is required.
        return _dataSourceName.getText() != null && !_dataSourceName.getText().equals("");
    }

    public String getHeaderText() {
        if (getObjectToUpdate() != null) {
            return getObjectToUpdate().name;
        }
        return super.getHeaderText();
    }

    protected int getHeaderTextID() {
        return R.string.settings_onedrive;
    }

    @Override
    public void onReceivedAuthorization(final Boolean success, OneDriveConnection dataProvider) {
        // Only the label update is posted to the main thread; the state changes and
        // enableSaveButton below run on whichever thread delivered the callback.
        ThreadHelper.runInMainThread(new Runnable() {
            public void run() {
                _resultView.setText(success ? R.string.oneDriveConnectSuccess : R.string.oneDriveConnectFailure);
            }
        });

        _isAuthenticated = success;
        if (!_isAuthenticated) {
            ReportPlusSession.getInstance().setSuspended(false);
        } else {
            // The name is copied before enableSaveButton, so the object already carries the
            // authenticated name when Save becomes available.
            getNewObject().name = _dataSourceName.getText();
            enableSaveButton();
            ReportPlusSession.getInstance().setSuspended(false);
        }
    }
}
