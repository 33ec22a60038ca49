/*
 * Help content with one sharing topic that reuses the shared dashboards body string and shows the
 * share image below it.
 */
package com.lorvotor.reportplus.UI.Dialogs.HelpDialogs;

import android.content.Context;

import com.lorvotor.reportplus.R;

public class SharingDashboardsHelpDialog extends HelpDialogContentViewGroupBase {
    public SharingDashboardsHelpDialog(Context context, int resource) {
        super(context, resource);

        addTopic(R.string.sharingDashboards, R.string.sharedDashboardsTopic, R.drawable.help_share, false);
    }
}
