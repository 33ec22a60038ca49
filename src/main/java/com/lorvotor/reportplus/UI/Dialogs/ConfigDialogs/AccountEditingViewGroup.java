/*
 * Edits one stored account, or creates one when given null, through alias, domain, user name and
 * password fields plus certificate and default switches. The constructor builds the controls and,
 * for an existing account, fills them from it. makeButtons adds cancel, save and, when editing
 * with deletion allowed, delete. Each alias edit checks the alias against the accounts loaded when
 * the view was created, and save is enabled only for a non-empty, unused alias. Save and delete
 * write through DashboardsSQLiteHelper.Accounts, notify the optional OnAccountModified listener
 * and then pop the dialog.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;

import java.util.ArrayList;

public class AccountEditingViewGroup extends DialogContentViewGroupBase {

    /**
     * Read only in makeButtons; the two-argument constructor passes true.
     */
    boolean _allowDelete = true;
    /**
     * Holds the result of the last alias check. It starts true so that an untouched form is not
     * blocked by it.
     */
    boolean _isNameUnique = true;
    LabeledTextEditView aliasTextBox, domainTextBox, userNameTextBox, passwordTextBox;
    Switch useCertSwitch, useAsDefaultSwitch;
    /**
     * A snapshot read once per instance during field initialization. Accounts added elsewhere
     * afterwards are not seen by the uniqueness check.
     */
    ArrayList<AccountTableObject> _existingConnections =
            DashboardsSQLiteHelper.Accounts.getAll();


    Button _saveButton;

    /**
     * Null means create mode. Save replaces a null with a new object, so this is non-null after
     * any save.
     */
    private AccountTableObject _tableObjectToUpdate;

    public AccountEditingViewGroup(Context context, AccountTableObject tableObjectToUpdate) {
        this(context, tableObjectToUpdate, true);
    }

    public AccountEditingViewGroup(Context context, AccountTableObject tableObjectToUpdate, boolean allowDelete) {
        super(context);
        _allowDelete = allowDelete;
        _tableObjectToUpdate = tableObjectToUpdate;

        createGroupingTextView(R.string.settings_authentication);

        //Alias
        aliasTextBox = createLabelTextView(R.string.accountSettings_Alias, R.string.settings_editAccount_alias,
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Revalidates on every alias change, so the save button follows both
                        // emptiness and uniqueness as the user types.
                        validateNameUnique();
                        enableSaveButton();
                    }
                });


        //Domain
        domainTextBox = createLabelTextView(R.string.accountSettings_Domain, R.string.settings_editAccount_domain);

        //Username
        userNameTextBox = createLabelTextView(R.string.accountSettings_Username, R.string.settings_editAccount_username);

        //Password
        passwordTextBox = createPasswordTextView(R.string.accountSettings_Password, R.string.settings_editAccount_password);


        //Client Certificate
        createGroupingTextView(R.string.settings_clientCertificate);
        useCertSwitch = createSwitch(R.string.accountSettings_UseCertificate, null);

        //Settings
        createGroupingTextView(R.string.settings_settings);
        useAsDefaultSwitch = createSwitch(R.string.accountSettings_UseAsDefault, null);

        // Runs after every control exists, since it writes into each field and switch.
        setupControls();
    }

    private OnAccountModified _changed;

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns off all
     * four notifications.
     */
    public void setOnAccountModified(OnAccountModified event){
        _changed = event;
    }

    @Override
    protected ArrayList<Button> makeButtons() {
        ArrayList<Button> buttons = new ArrayList<>();
        Button exitButton = createButton(R.string.cancel,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener hears about the cancel before the dialog is popped.
                        onCancelled();
                        DialogManager.pop();
                    }
                });
        buttons.add(exitButton);

        _saveButton = createButton(R.string.dialogMgr_save,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no stored object the dialog is creating an account, so a new object
                        // is made and later inserted rather than updated.
                        boolean wasUpdate = true;
                        if (_tableObjectToUpdate == null) {
                            _tableObjectToUpdate = new AccountTableObject();
                            wasUpdate = false;
                        }

                        String oldAlias = _tableObjectToUpdate.alias;
                        _tableObjectToUpdate.alias = aliasTextBox.getText();
                        _tableObjectToUpdate.domain = domainTextBox.getText();
                        _tableObjectToUpdate.userName = userNameTextBox.getText();
                        // The password is written through setPassword rather than a field, and
                        // setupControls reads it back with getPassword.
                        _tableObjectToUpdate.setPassword(passwordTextBox.getText());
                        _tableObjectToUpdate.useCertificate = useCertSwitch.isChecked();
                        _tableObjectToUpdate.useAsDefault = useAsDefaultSwitch.isChecked();

                        //Update SQLite
                        if (wasUpdate) {
                            DashboardsSQLiteHelper.Accounts.update(_tableObjectToUpdate);
                            onModified(_tableObjectToUpdate);
                        } else {
                            DashboardsSQLiteHelper.Accounts.add(_tableObjectToUpdate);
                            onAdded(_tableObjectToUpdate);
                        }

                        DialogManager.pop();
                    }
                });
        buttons.add(_saveButton);
        // Sets the initial enabled state now that the button exists; before this point
        // enableSaveButton had no button to update.
        enableSaveButton();

        // Delete is offered only when editing an existing account with allowDelete true, never
        // when creating one.
        if (_tableObjectToUpdate != null && _allowDelete) {

            final AccountEditingViewGroup group =  this;
            final Button b = createButton(R.string.delete, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion needs confirmation. Only the popup's delete button removes the row,
                    // calls onDeleted, closes the popup and pops the dialog; its cancel button
                    // just closes the popup.
                    PopupHelper.createAlert(null, R.string.settings_deleteAccountMsg,
                            R.string.confirmDelete,
                            R.string.delete, R.string.cancel,
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DashboardsSQLiteHelper scoringDbHelper = new DashboardsSQLiteHelper(group.getContext());

                                    //Update SQLite
                                    DashboardsSQLiteHelper.Accounts.delete(_tableObjectToUpdate);
                                    onDeleted(_tableObjectToUpdate);

                                    PopupHelper.closePopup();

                                    DialogManager.pop();
                                }
                            },
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PopupHelper.closePopup();
                                }
                            });
                }
            });

            buttons.add(b);
        }
        return buttons;
    }

    /**
     * Called from the alias watcher, validateNameUnique and makeButtons, so it tolerates either
     * control not existing yet. Save needs a non-empty alias and a passed uniqueness check.
     */
    private void enableSaveButton() {
        if (aliasTextBox != null && (_saveButton != null)) {
            _saveButton.setEnabled(!aliasTextBox.getText().isEmpty() && _isNameUnique);
        }
    }

    @Override
    protected int getHeaderTextID() {
        // Shows the create title when no account was passed in and the edit title otherwise.
        return (_tableObjectToUpdate == null) ? R.string.settings_createNewAccount :
                R.string.settings_editAccount;
    }

    private void setupControls() {
        // In create mode the fields keep their empty defaults.
        if (_tableObjectToUpdate != null) {
            aliasTextBox.setText(_tableObjectToUpdate.alias);
            domainTextBox.setText(_tableObjectToUpdate.domain);
            userNameTextBox.setText(_tableObjectToUpdate.userName);
            passwordTextBox.setText(_tableObjectToUpdate.getPassword());
            useCertSwitch.setChecked(_tableObjectToUpdate.useCertificate);
            useAsDefaultSwitch.setChecked(_tableObjectToUpdate.useAsDefault);
        }
    }


    /**
     * Checks that no other existing account already uses the entered alias.
     */
    private void validateNameUnique() {
        boolean nameUnique = true;
        if (aliasTextBox != null) {
            String name = aliasTextBox.getText();

            // A new account, or one with an empty id, conflicts with any existing alias. An
            // existing account may keep its own alias. For example, editing id 7 named Sales and
            // typing Sales finds itself and stays unique, but typing Ops when Ops belongs to id 9
            // fails.
            if (_tableObjectToUpdate == null || _tableObjectToUpdate.id.isEmpty()) {
                nameUnique = connectionFromName(name) == null;
            } else {
                AccountTableObject ato = connectionFromName(name);
                if (ato == null) {
                    nameUnique = true;
                } else {
                    if (ato.id.equals(_tableObjectToUpdate.id)) {
                        nameUnique = true;
                    } else {
                        nameUnique = false;
                    }
                }
            }

            _isNameUnique = nameUnique;
        }

        enableSaveButton();
    }

    /**
     * Returns the first account whose alias equals name exactly, case included. Returns null when
     * nothing matches or the snapshot is null or empty.
     */
    AccountTableObject connectionFromName(String name) {
        if (_existingConnections != null && _existingConnections.size() != 0) {
            for (AccountTableObject object : _existingConnections) {
                boolean stringIsEqual = object.alias.equals(name);
                if (stringIsEqual)
                    return object;
            }
        }
        return null;
    }


    /**
     * This helper and the three below forward to the listener only when one is set.
     */
    private void onCancelled(){
        if (_changed != null)
            _changed.onCancelled();
    }

    private void onAdded(AccountTableObject tableObject){
        if (_changed != null)
            _changed.onAdded(tableObject);
    }

    private void onModified(AccountTableObject tableObject){
        if (_changed != null)
            _changed.onModified(tableObject);
    }


    private void onDeleted(AccountTableObject tableObject){
        if (_changed != null)
            _changed.onDeleted(tableObject);
    }



    /**
     * Callbacks for the dialog's outcomes. Each one except onCancelled receives the account object
     * that was written or deleted.
     */
    public interface OnAccountModified {
        void onCancelled();
        void onAdded(AccountTableObject tableObject);
        void onModified(AccountTableObject tableObject);
        void onDeleted(AccountTableObject tableObject);
    }
}
