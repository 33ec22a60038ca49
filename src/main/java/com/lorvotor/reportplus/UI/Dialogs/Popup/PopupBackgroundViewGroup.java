/*
 * Puts a popup's content view over a dimmed, full-screen black backdrop and sizes and centres that
 * content according to its PopupHelper.PopupType. setNewDialogDisplayView can swap the content and
 * optionally keep the replaced view, so that restoreState can bring it back; this is one level of
 * history. For the two dismissable types, a tap on the group, the backdrop or the first content
 * view calls PopupHelper.closePopup.
 */
package com.lorvotor.reportplus.UI.Dialogs.Popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Dashboard.LoadingProgressViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class PopupBackgroundViewGroup extends ImprovedViewGroup {

    View _backgroundView;
    View _dialog;

    /**
     * The content view kept by setNewDialogDisplayView when managePreviousDialog is true;
     * restoreState clears it.
     */
    View _previousDialog;

    PopupHelper.PopupType _type;

    public PopupBackgroundViewGroup(Context context, View _dialog, PopupHelper.PopupType type) {
        super(context);

        _backgroundView = new View(context);
        _backgroundView.setBackgroundColor(Color.BLACK);
        _backgroundView.setAlpha(0.65f);
        addView(_backgroundView);

        _type = type;
        this._dialog = _dialog;
        addView(this._dialog);

        // Dismiss listeners are set only here, so a content view swapped in later does not get
        // one.
        if (type == PopupHelper.PopupType.LoadingScreenDismissable || type == PopupHelper.PopupType.TallAlertDismissable) {
            OnClickListener dismiss = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupHelper.closePopup();
                }
            };
            setOnClickListener(dismiss);
            _backgroundView.setOnClickListener(dismiss);
            this._dialog.setOnClickListener(dismiss);
        }
    }

    /**
     * With managePreviousDialog false, any view stored earlier stays in _previousDialog, so a
     * later restoreState returns to that older view.
     */
    public void setNewDialogDisplayView(View view, boolean managePreviousDialog) {
        removeView(_dialog);

        if (managePreviousDialog)
            _previousDialog = _dialog;

        _dialog = view;
        addView(_dialog);
    }

    public void setNewDialogDisplayView(View view) {
        setNewDialogDisplayView(view, false);
    }

    /**
     * Returns the view now shown, which is the current one unchanged if nothing was stored.
     */
    public View restoreState() {
        if (_previousDialog != null) {
            removeView(_dialog);
            _dialog = _previousDialog;
            _previousDialog = null;
            addView(_dialog);
        }
        return _dialog;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sizes come from the display metrics, not from the measure specs.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        int spacing = 80;
        // Shorter screen side, which caps square and alert dialogs. For 1080x1920 at density 2.5
        // it is 1080, reduced below to 1080 - 200 = 880.
        int smallestSide = screenHeight > screenWidth ? screenWidth : screenHeight;
        final int maxSquareSize = (int) (smallestSide / StyleSettingsHelper.helper.density) - spacing;
        // Leave room around square dialogs
        smallestSide -= (int) (spacing * StyleSettingsHelper.helper.density);
        int dialogWidth, dialogHeight;

        // The backdrop covers the whole screen; only the loading types shrink it later.
        measureView(_backgroundView, 0, 0, screenWidth, screenHeight);

        // Default width of 400dp, for example 1000 pixels at density 2.5, before type-specific
        // limits.
        dialogWidth = (int) (400f * StyleSettingsHelper.helper.density);

        // Alert types have fixed heights of 255dp, 210dp or 170dp, and their width is capped to
        // the reduced shorter side; in the example above 1000 becomes 880.
        if (_type == PopupHelper.PopupType.Alert || _type == PopupHelper.PopupType.MediumAlert || _type == PopupHelper.PopupType.TallAlert || _type == PopupHelper.PopupType.TallAlertDismissable) {
            dialogHeight = 0;

            if (_type == PopupHelper.PopupType.TallAlert || _type == PopupHelper.PopupType.TallAlertDismissable)
                dialogHeight = (int) (255 * StyleSettingsHelper.helper.density);
            else if (_type == PopupHelper.PopupType.MediumAlert)
                dialogHeight = (int) (210 * StyleSettingsHelper.helper.density);
            else if (_type == PopupHelper.PopupType.Alert)
                dialogHeight = (int) (170 * StyleSettingsHelper.helper.density);

            if (dialogWidth > smallestSide)
                dialogWidth = smallestSide;
        } else if (_type == PopupHelper.PopupType.FullScreen) {
            dialogWidth = screenWidth;
            dialogHeight = screenHeight;
        } else if (_type == PopupHelper.PopupType.LoadingScreen || _type == PopupHelper.PopupType.LoadingScreenDismissable) {
            // Loading popups start as a 100dp square.
            dialogWidth = dialogHeight = (int) (100 * StyleSettingsHelper.helper.density);

            // Exact class match: only a LoadingProgressViewGroup itself, not a subclass, widens to
            // fit its text plus 20dp.
            if (_dialog.getClass().equals(LoadingProgressViewGroup.class)) {
                final LoadingProgressViewGroup progressList = (LoadingProgressViewGroup) _dialog;
                final int unspecifiedMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                progressList.displayText.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);
                dialogWidth = java.lang.Math.max(dialogWidth, progressList.displayText.getMeasuredWidth() + (int) (20 * StyleSettingsHelper.helper.density));
            }

            int heightToUse = dialogHeight;

            // The backdrop is moved to the same centred box as the loading content, with a lighter
            // 0.35 alpha, so only that box is shaded.
            measureView(_backgroundView, screenWidth / 2 - dialogWidth / 2, screenHeight / 2 - heightToUse / 2, dialogWidth, heightToUse);
            _backgroundView.setAlpha(0.35f);
        } else if (StyleSettingsHelper.isPhone()) {
            dialogWidth = screenWidth;
            dialogHeight = screenHeight;
        } else if (_type == PopupHelper.PopupType.DialogNarrow) {
            dialogHeight = smallestSide;

            if (dialogWidth > smallestSide)
                dialogWidth = smallestSide;
        } else
            dialogWidth = dialogHeight = smallestSide;

        // Centres the content on the screen whatever size was chosen above.
        measureView(_dialog, screenWidth / 2 - dialogWidth / 2, screenHeight / 2 - dialogHeight / 2, dialogWidth, dialogHeight);
    }
}
