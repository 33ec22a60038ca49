/*
 * Help content with two text-only topics, connections then accounts, each pairing a title string
 * with its body string.
 */
package com.lorvotor.reportplus.UI.Dialogs.HelpDialogs;

import android.content.Context;

import com.lorvotor.reportplus.R;

public class AccountsAndConnectionsDialog extends HelpDialogContentViewGroupBase {
    public AccountsAndConnectionsDialog(Context context, int resource) {
        super(context, resource);

        addTopic(R.string.connections, R.string.connectionsTopic);
        addTopic(R.string.manageAccountsConfigurationViewGroup_text1, R.string.accountsTopic);
    }
}
