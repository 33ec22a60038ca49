/*
 * Builds the content manager menu, with one row for each of Dropbox, Google Drive, Box, OneDrive
 * and SharePoint that ConfigurationManager allows, in that order. Each row gets a
 * ContentManagersClickListener keyed by its title id. A click pushes the matching setup dialog in
 * add mode through DialogManager. Four types receive a new ContentManagerTableObject from their
 * factory as the object to update, while SharePoint receives null.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager;

import android.content.Context;
import android.view.View;

import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

/**
 * Lists the content manager types that ConfigurationManager allows. A row opens that type's setup
 * dialog in add mode, on a new content manager of the type.
 */
public class ContentManagersListViewGroup extends DialogContentViewGroupBase {

    public ContentManagersListViewGroup(Context context) {
        super(context);
        // A type that is not allowed gets no row, and no listener is made for it.
        if (ConfigurationManager.AllowDropBoxProvider()) {
            createSettingsDialogOptionViewGroup(R.string.settings_dropbox, new ContentManagersClickListener(R.string.settings_dropbox));
        }
        if (ConfigurationManager.AllowGoogleDrive()) {
            createSettingsDialogOptionViewGroup(R.string.settings_googleDrive, new ContentManagersClickListener(R.string.settings_googleDrive));
        }
        if (ConfigurationManager.AllowBoxProvider()) {
            createSettingsDialogOptionViewGroup(R.string.settings_box, new ContentManagersClickListener(R.string.settings_box));
        }
        if (ConfigurationManager.AllowOneDriveProvider()) {
            createSettingsDialogOptionViewGroup(R.string.settings_onedrive, new ContentManagersClickListener(R.string.settings_onedrive));
        }
        if (ConfigurationManager.AllowSharePoint()) {
            createSettingsDialogOptionViewGroup(R.string.settings_sharePointServer, new ContentManagersClickListener(R.string.settings_sharePointServer));
        }
    }

    @Override
    protected int getHeaderTextID() {
        return R.string.settings_contentManangersList;
    }

    /**
     * The title resource id is both the row label and the key that onClick dispatches on.
     */
    public class ContentManagersClickListener implements View.OnClickListener {

        /**
         * onClick matches this id against the five title ids; an unmatched id makes the click do
         * nothing.
         */
        private int _titleID;
        public ContentManagersClickListener(int titleID)
        {
            _titleID = titleID;
        }

        @Override
        public void onClick(View v) {
            if (_titleID == R.string.settings_dropbox) {
                // Even in add mode the dialog receives an object to update, a new one from the
                // factory. Its getHeaderText shows that object's name when it is set and falls
                // back to the type title otherwise.
                DialogManager.push(new DropboxContentManagerSetupViewGroup(getContext(), ContentManagerTableObject.createDropboxContentManager(), true, null));
            } else if (_titleID == R.string.settings_googleDrive) {
                DialogManager.push(new GoogleDriveContentManagerSetupViewGroup(getContext(), ContentManagerTableObject.createGoogleDriveContentManager(), true, null));
            } else if (_titleID == R.string.settings_box) {
                DialogManager.push(new BoxContentManagerSetupViewGroup(getContext(), ContentManagerTableObject.createBoxContentManager(), true, null));
            } else if (_titleID == R.string.settings_onedrive) {
                DialogManager.push(new OneDriveContentManagerSetupViewGroup(getContext(), ContentManagerTableObject.createOneDriveContentManager(), true, null));
            } else if (_titleID == R.string.settings_sharePointServer) {
                // SharePoint receives a null object instead, like the CRM setup dialogs.
                DialogManager.push(new SharePointContentManagerSetupViewGroup(getContext(), null, true, null));
            }
        }
    }
}
