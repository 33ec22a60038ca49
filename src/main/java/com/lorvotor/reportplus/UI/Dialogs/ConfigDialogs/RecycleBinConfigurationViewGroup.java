package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.content.Context;

import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;

/**
 * Recycle bin page of the settings: tells where deleted dashboards go and how they come back.
 */
public class RecycleBinConfigurationViewGroup extends DialogContentViewGroupBase {

    public RecycleBinConfigurationViewGroup(Context context) {
        super(context);
        createMessageTextView(R.string.recycleBinConfigurationViewGroup_text1);
    }

    @Override
    protected int getHeaderTextID() {
        return R.string.recycleBinConfigurationViewGroup_headerText;
    }
}
