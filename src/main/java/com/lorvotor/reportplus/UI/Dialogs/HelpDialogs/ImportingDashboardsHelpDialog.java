/*
 * Help content for importing dashboards. Both topics show an illustration below their text:
 * overwrite for importing, add account for opening a dashboard first time.
 */
package com.lorvotor.reportplus.UI.Dialogs.HelpDialogs;

import android.content.Context;

import com.lorvotor.reportplus.R;

public class ImportingDashboardsHelpDialog extends HelpDialogContentViewGroupBase {
    public ImportingDashboardsHelpDialog(Context context, int resource) {
        super(context, resource);

        addTopic(R.string.importingDashboards, R.string.importingDashboardsTopic, R.drawable.help_overwrite, false);
        addTopic(R.string.openDashboardFirstTime, R.string.openDashboardFirstTimeTopic, R.drawable.help_add_account, false);
    }
}
