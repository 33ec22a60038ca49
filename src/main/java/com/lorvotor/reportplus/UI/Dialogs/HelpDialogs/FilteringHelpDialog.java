/*
 * Help content for filtering. The local filtering topic has an image below its text, and the
 * global filtering topic has none.
 */
package com.lorvotor.reportplus.UI.Dialogs.HelpDialogs;

import android.content.Context;

import com.lorvotor.reportplus.R;

public class FilteringHelpDialog extends HelpDialogContentViewGroupBase {
    public FilteringHelpDialog(Context context, int resource) {
        super(context, resource);

        addTopic(R.string.localFiltering, R.string.localFilteringTopic, R.drawable.help_widgets, false);
        addTopic(R.string.globalFiltering, R.string.globalFilteringTopic);
    }
}
