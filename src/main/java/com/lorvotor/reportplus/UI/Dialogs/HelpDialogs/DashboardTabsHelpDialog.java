/*
 * Help content for the dashboard tabs. The first topic shows an illustration below its text; the
 * second topic is text only.
 */
package com.lorvotor.reportplus.UI.Dialogs.HelpDialogs;

import android.content.Context;

import com.lorvotor.reportplus.R;

public class DashboardTabsHelpDialog extends HelpDialogContentViewGroupBase {
    public DashboardTabsHelpDialog(Context context, int resource) {
        super(context, resource);

        addTopic(R.string.myDashboards, R.string.mydashboardsTopic, R.drawable.help_my_vs_shared_dashboards, false);

        addTopic(R.string.sharedDashboards, R.string.sharedDashboardsTopic);
    }
}
