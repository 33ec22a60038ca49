/*
 * Help content with a single dashboards topic that places its options illustration below the title
 * and body text.
 */
package com.lorvotor.reportplus.UI.Dialogs.HelpDialogs;

import android.content.Context;

import com.lorvotor.reportplus.R;

public class DashboardsHelpDialog extends HelpDialogContentViewGroupBase {
    public DashboardsHelpDialog(Context context, int resource) {
        super(context, resource);

        addTopic(R.string.dashboards, R.string.dashboardsTopic, R.drawable.help_dashboards_options, false);
    }
}
