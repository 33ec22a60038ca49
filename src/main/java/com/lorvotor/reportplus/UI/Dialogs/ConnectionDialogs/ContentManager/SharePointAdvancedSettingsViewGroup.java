/*
 * Renders a child dialog that edits the user agent and SSL level of a SharePoint content manager
 * object handed in by its parent. Edits are held in the text field and the _sslLevel field, and
 * they reach the shared object only when the Save button's click handler copies them over and pops
 * the dialog. Because the parent passes its own object instance, the saved values appear in the
 * object that the parent later persists.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lorvotor.reportplus.Export.LabeledSpinnerAdapter;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledSpinnerView;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

import java.util.ArrayList;
import java.util.Arrays;

public class SharePointAdvancedSettingsViewGroup extends DialogContentViewGroupBase {
    LabeledTextEditView _userAgent;
    LabeledSpinnerView _sslLevelGroup;
    /**
     * Holds the working SSL level choice, seeded from the object and updated by the spinner. It is
     * written back only on save.
     */
    String _sslLevel = "";
    Button _saveButton;
    ContentManagerTableObject _newSharePointObject;

    public SharePointAdvancedSettingsViewGroup(Context context, ContentManagerTableObject newSharePointObject) {
        super(context);
        _newSharePointObject = newSharePointObject;
        // The object must be non-null, since its fields are read immediately.
        _sslLevel = newSharePointObject.sslLevel;

        _userAgent = createLabelTextView(R.string.settings_userAgent, R.string.settings_userAgentHint, new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The watcher may fire before makeButtons has created the button; enableSaveButton
                // itself checks for that.
                if (_userAgent != null) {

                    enableSaveButton();
                }
            }
        });
        // Setting the initial text can run the watcher above, which is harmless while the button
        // is still null.
        _userAgent.setText(_newSharePointObject.userAgent);
        LabeledSpinnerAdapter adapter = new LabeledSpinnerAdapter(Arrays.asList(getResources().getStringArray(R.array.sslLevel)));
        // The spinner lists the R.array.sslLevel strings and starts at the object's current
        // sslLevel value.
        _sslLevelGroup = createLabeledSpinnerView(R.string.settings_sslLevel, adapter, _sslLevel, new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected option is recorded once the spinner view has been assigned.
                if(_sslLevelGroup != null) {
                    // The stored value is the item string itself, the same form as the initial
                    // selection passed in above.
                    _sslLevel = (String) _sslLevelGroup.getSpinnerSelectedItem();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    protected int getHeaderTextID() {
        return R.string.settings_advancedSettings;
    }

    @Override
    protected ArrayList<Button> makeButtons() {
        ArrayList<Button> buttons = super.makeButtons();
        // Copies both working values onto the shared object and closes this dialog; until this
        // click, the object is not modified here.
        _saveButton = createButton(R.string.settings_saveBtnText, new OnClickListener() {
            public void onClick(View v) {
                _newSharePointObject.userAgent = _userAgent.getText();
                _newSharePointObject.sslLevel = _sslLevel;
                DialogManager.pop();
            }
        });

        buttons.add(_saveButton);

        // Called after the button is assigned, so the button starts out enabled.
        enableSaveButton();
        return buttons;
    }

    /**
     * Always enables the button, with no validation; the null check covers calls made before
     * makeButtons.
     */
    private void enableSaveButton() {
        if (_saveButton != null) {
            _saveButton.setEnabled(true);
        }
    }

}
