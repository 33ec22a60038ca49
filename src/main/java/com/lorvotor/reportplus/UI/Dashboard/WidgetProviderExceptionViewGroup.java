/*
 * Shows one centered control in place of a dashboard widget that cannot load: an add-account
 * button in ACCOUNT_NOT_FOUND mode, or a text label in PROVIDER_NOT_AVAILABLE mode. The
 * constructor attaches only the button, which matches the default mode. setWidgetExceptionMode
 * swaps the attached child, so exactly one of the two is a child at any time. onMeasure sizes that
 * child no wider than the button caption and centers it in the available area.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class WidgetProviderExceptionViewGroup extends ImprovedViewGroup {

    public String dataSourceID;

    public enum WidgetExceptionMode {
        ACCOUNT_NOT_FOUND,
        PROVIDER_NOT_AVAILABLE
    }

    /**
     * Starts as ACCOUNT_NOT_FOUND because the constructor attaches the button. It never becomes
     * null, since the setter ignores anything but the two constants.
     */
    WidgetExceptionMode _widgetExceptionMode = WidgetExceptionMode.ACCOUNT_NOT_FOUND;

    public WidgetExceptionMode getWidgetExceptionMode() {
        return _widgetExceptionMode;
    }

    /**
     * Does nothing when the mode is unchanged, so a child is never added twice. A null argument
     * falls to the final else and leaves both the children and the mode as they were.
     */
    public void setWidgetExceptionMode(WidgetExceptionMode widgetExceptionMode) {
        if (widgetExceptionMode != _widgetExceptionMode) {
            if (widgetExceptionMode == WidgetExceptionMode.ACCOUNT_NOT_FOUND) {
                removeView(_providerNotAvailable);
                addView(_addAccountButton);
            } else if (widgetExceptionMode == WidgetExceptionMode.PROVIDER_NOT_AVAILABLE) {
                removeView(_addAccountButton);
                addView(_providerNotAvailable);
            } else return;

            _widgetExceptionMode = widgetExceptionMode;
        }
    }

    Button _addAccountButton;
    TextView _providerNotAvailable;

    public WidgetProviderExceptionViewGroup(Context context, OnClickListener onAddAccountRequested) {
        super(context);
        String addAccountCaption = StyleSettingsHelper.resolveStringFromResourceId(
                R.string.addAccount
        );
        _addAccountButton = AppTheme.createDialogButton(context, addAccountCaption, 15, onAddAccountRequested);
        addView(_addAccountButton);

        _providerNotAvailable = new TextView(context);
        _providerNotAvailable.setGravity(Gravity.CENTER);
    }

    public void setAddAccountButtonText(String newText){
        _addAccountButton.setText(newText);
    }

    public void setProviderNotAvailableText(String newText){
        _providerNotAvailable.setText(newText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int unspecifiedSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // The width limit comes from the button caption in both modes, so the text label gets the
        // caption's width rather than its own.
        int viewWidth = MeasureSpec.makeMeasureSpec(Math.min(width, StyleSettingsHelper.resolveWidthForText(_addAccountButton.getText().toString(), _addAccountButton.getTextSize(), _addAccountButton.getTypeface(), 0)), MeasureSpec.EXACTLY);

        View viewToMeasure = null;

        switch (_widgetExceptionMode){
            case ACCOUNT_NOT_FOUND:
                viewToMeasure = _addAccountButton;
                break;
            case PROVIDER_NOT_AVAILABLE:
                viewToMeasure = _providerNotAvailable;
                break;
        }

        // The height is left unspecified, so the child takes its natural height for the fixed
        // width.
        viewToMeasure.measure(viewWidth, unspecifiedSpec);

        viewWidth = viewToMeasure.getMeasuredWidth();
        int viewHeight = viewToMeasure.getMeasuredHeight();
        // Centers the child. In a 400x300 area a 200x60 child gets left 200 - 100 = 100 and top
        // 150 - 30 = 120. A child larger than the area gets a negative offset.
        int viewLeft = width / 2 - viewWidth / 2;
        int viewTop = height / 2 - viewHeight / 2;
        int viewRight = viewLeft + viewWidth;
        int viewBottom = viewTop + viewHeight;

        measureView(viewToMeasure, viewLeft, viewTop, viewRight - viewLeft, viewBottom - viewTop);
    }
}
