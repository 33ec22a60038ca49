/*
 * Help content with a single widgets topic followed by the widgets illustration below its text.
 */
package com.lorvotor.reportplus.UI.Dialogs.HelpDialogs;

import android.content.Context;

import com.lorvotor.reportplus.R;

public class WidgetHelpDialog extends HelpDialogContentViewGroupBase {
    public WidgetHelpDialog(Context context, int resource) {
        super(context, resource);

        addTopic(R.string.widgets, R.string.widgetsTopic, R.drawable.help_widgets, false);
    }
}
