/*
 * Supplies the about dialog's content: a multi-line text holding the about message, the app
 * version and an edition label. The label uses the enterprise string when App.isEnterprise() is
 * true and the Pro string otherwise. The button row keeps the base class buttons and appends one
 * that closes the dialog and opens the product site URL.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

import java.util.ArrayList;

public class AboutUsConfigurationViewGroup  extends DialogContentViewGroupBase {

    TextView _textView;

    public AboutUsConfigurationViewGroup(Context context) {
        super(context);
        _textView = createTextView(false);
        // Turns off single-line mode so the blank line between the message and the version line is
        // shown.
        _textView.setSingleLine(false);
        String message = getContext().getString(R.string.aboutUs_Text) + "\n\n" + "App Version: 1.6.37";
        if (App.isEnterprise()) {
            message += " " + getContext().getString(R.string.enterprise);
        } else {
            message += " " + getContext().getString(R.string.Pro);
        }

        _textView.setText(message);
    }

    @Override
    public String getHeaderText() {
        return getResources().getString(R.string.aboutUsConfigurationViewGroup_headerText);
    }

    @Override
    protected ArrayList<Button> makeButtons() {
        // Starts from the base class buttons, so the visit-site button is appended after them.
        ArrayList<Button> buttons = super.makeButtons();
        Button switchButton = createButton(R.string.aboutUS_visitOurSite_text,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.pop();
                        startWebIntent(getResources().getString(R.string.reportPlusUrl));
                    }
                });
        buttons.add(switchButton);
        return buttons;
    }
}
