/*
 * Builds a settings dialog page of option rows, each of which pushes a further dialog onto
 * DialogManager when tapped: three connection kinds under the connect-to heading, and stored data
 * sources under a second grouping.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs;

import android.content.Context;
import android.view.View;

import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs.ManageConnectionsConfigurationViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.CRM.CRMListViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager.ContentManagersListViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.DatastoresListViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

/**
 * Dialog content which shows the kinds of connection managers that can be used to connect to different types of DataSources
 */

public class DataSourceSetUpViewGroup extends DialogContentViewGroupBase
{
    public DataSourceSetUpViewGroup(Context context)
    {
        super(context);

        // Each tap builds a new list view group, so no state carries over between visits to the
        // same option.
        this.createGroupingTextView(R.string.settings_connectToText);

        this.createSettingsDialogOptionViewGroup(R.string.settings_contentManangers, new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                DialogManager.push(new ContentManagersListViewGroup(getContext()));
            }
        });

        this.createSettingsDialogOptionViewGroup(R.string.settings_crm, new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                DialogManager.push(new CRMListViewGroup(getContext()));
            }
        });

        this.createSettingsDialogOptionViewGroup(R.string.settings_datastores, new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                DialogManager.push(new DatastoresListViewGroup(getContext()));
            }
        });

        // A second grouping, created without a text id, sets the stored data sources row apart
        // from the three connection kinds above it.
        this.createGroupingTextView();
        this.createSettingsDialogOptionViewGroup(R.string.settings_storedDataSources, new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                DialogManager.push(new ManageConnectionsConfigurationViewGroup(getContext()));
            }
        });
    }

    /**
     * Text id shown as this page's dialog header.
     */
    @Override
    public int getHeaderTextID()
    {
        return R.string.settings_newDataSource;
    }
}
