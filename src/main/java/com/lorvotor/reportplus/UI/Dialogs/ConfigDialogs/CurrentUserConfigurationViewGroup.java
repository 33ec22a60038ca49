/*
 * Shows the signed-in user's name and the last synchronization time, with menu buttons to sync now
 * or to sign out, plus a single close button. The sync button calls the sync delegate's forceSync.
 * Sign out closes the popup first and then asks the sign-in delegate to sign out.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.QuickStateTableObject;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;

import java.util.ArrayList;

public class CurrentUserConfigurationViewGroup extends DialogContentViewGroupBase {

    GeneralSettingsDialogViewGroup.SigninDelegate _delegate;

    public CurrentUserConfigurationViewGroup(Context context, GeneralSettingsDialogViewGroup.SigninDelegate delegate, GeneralSettingsDialogViewGroup.SyncDelegate syncDelegate) {
        super(context);

        // Assumes a user is signed in, because the returned login's userName is read without a
        // null check.
        String userNameText = DashboardsSQLiteHelper.RPLogins.currentSignedInUser().userName;

        createDoubleLabelView(R.string.signin_emailAddress, userNameText);

        // The last-sync text is the stored LastSync quick-state value as saved, or the never
        // string when no such entry exists.
        QuickStateTableObject stateObject = DashboardsSQLiteHelper.QuickStateValues.get("LastSync");
        String lastSyncText = (stateObject == null) ? context.getString(R.string.never) : stateObject.value;

        createDoubleLabelView(R.string.lastSynchronization, lastSyncText);

        createMenuButton(R.string.synchronizeNow, new OnClickListener() {
            @Override
            public void onClick(View view) {
                syncDelegate.forceSync();
            }
        });

        _delegate = delegate;
        createMenuButton(R.string.signOut, new OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupHelper.closePopup();
                _delegate.requestSignOut();
            }
        });
    }

    @Override
    public String getHeaderText() {
        return getContext().getString(R.string.settings);
    }

    @Override
    protected ArrayList<Button> makeButtons() {
        // Starts from an empty list rather than the base class buttons, so close is the only
        // button.
        ArrayList<Button> buttons = new ArrayList<>();

        Button exitButton = createButton(R.string.settings_closeBtnText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.pop();
            }
        });
        buttons.add(exitButton);

        return buttons;
    }
}
