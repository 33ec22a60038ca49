/*
 * Lists the social network settings pages. A Facebook entry appears only when
 * ConfigurationManager.AllowFacebook() returns true, and tapping it pushes a new
 * FacebookSetupViewGroup onto the DialogManager stack.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.Social;

import android.content.Context;
import android.view.View;

import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

public class SocialNetworksListViewGroup extends DialogContentViewGroupBase {

    protected int getHeaderTextID(){
        return R.string.settings_socialNetworks;
    }

    public SocialNetworksListViewGroup(Context context) {
        super(context);

        // When Facebook is not allowed, no option row is created and the list stays empty.
        if (ConfigurationManager.AllowFacebook()) {
            createSettingsDialogOptionViewGroup(R.string.settings_facebook, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap pushes a new Facebook page built with this view's context.
                    DialogManager.push(new FacebookSetupViewGroup(getContext()));
                }
            });
        }
    }
}
