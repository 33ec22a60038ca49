package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.reportplus.App.ReportPlusSession;
import com.lorvotor.reportplus.DataProviders.ContentManagers.BoxConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;
import com.lorvotor.reportplus.Utils.ThreadHelper;

/**
 * Setup dialog for a Box content manager. The name is the key of the Box token file, which is
 * written when the sign-in succeeds; saving needs a name and that sign-in.
 */
public class BoxContentManagerSetupViewGroup extends DatabaseBaseSetupViewGroup<ContentManagerTableObject> implements BoxConnection.BoxProviderEvents {
    LabeledTextEditView _dataSourceName;
    TextView _resultView;
    boolean _isAuthenticated = false;

    public BoxContentManagerSetupViewGroup(Context context, ContentManagerTableObject objectToUpdate, boolean putInAddMode, ConnectionSetupEditing buttonDelegate) {
        super(context, objectToUpdate, putInAddMode, buttonDelegate);

        createGroupingTextView(R.string.settings_serverSettings);
        _dataSourceName = createLabelTextView(R.string.settings_dataSourceName, R.string.settings_nameHint, new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // A new name needs its own token.
                if (_dataSourceName != null) {
                    _isAuthenticated = false;
                    unVerifyConnection();
                }
                enableSaveButton();
            }
        });
        _dataSourceName.setText(getNewObject().name);

        addView(createButton(R.string.authenticate, new OnClickListener() {
            public void onClick(View v) {
                if (_dataSourceName.getText() != null && !_dataSourceName.getText().equals("")) {
                    // The session stays suspended while the Box sign-in screen is up.
                    ReportPlusSession.getInstance().setSuspended(true);
                    BoxConnection boxConnection = new BoxConnection(getContext());
                    boxConnection.callback = BoxContentManagerSetupViewGroup.this;
                    // A token saved under this name needs no new sign-in.
                    if (boxConnection.requestAuthorization(_dataSourceName.getText())) {
                        onReceivedAuthorization(true, null);
                    }
                }
            }
        }));
        _resultView = createTextView();
    }

    @Override
    protected ContentManagerTableObject createNewObject() {
        return ContentManagerTableObject.createBoxContentManager();
    }

    @Override
    protected boolean shouldEnableSaveButton() {
        return _dataSourceName.getText() != null && !_dataSourceName.getText().equals("") && _isAuthenticated;
    }

    @Override
    protected void deleteItem() {
        super.deleteItem();
        new BoxConnection(getContext()).clearSavedToken(getObjectToUpdate() != null ? getObjectToUpdate().name : _dataSourceName.getText());
    }

    public String getHeaderText() {
        if (getObjectToUpdate() != null && getObjectToUpdate().name != null) {
            return getObjectToUpdate().name;
        }
        return super.getHeaderText();
    }

    protected int getHeaderTextID() {
        return R.string.settings_box;
    }

    /**
     * provider is the connection whose sign-in just finished, or null when a saved token was
     * found; a new sign-in is saved under the name.
     */
    @Override
    public void onReceivedAuthorization(final Boolean success, BoxConnection provider) {
        ReportPlusSession.getInstance().setSuspended(false);
        boolean authorized = success && (provider == null || provider.saveToken(_dataSourceName.getText()));
        _isAuthenticated = authorized;
        if (authorized) {
            getNewObject().name = _dataSourceName.getText();
        }

        // The Box SDK reports the sign-in from its own thread.
        ThreadHelper.runInMainThread(new Runnable() {
            public void run() {
                _resultView.setText(_isAuthenticated ? R.string.boxConnectSuccess : R.string.boxConnectFailure);
                enableSaveButton();
            }
        });
    }
}
