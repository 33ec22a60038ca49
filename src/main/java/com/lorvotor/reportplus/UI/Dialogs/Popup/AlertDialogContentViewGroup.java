/*
 * Builds the body of an alert popup: a themed message, a confirm button and an optional cancel
 * button, all added as children in the constructor. onMeasure gives the message the area above the
 * buttons and lines the buttons up along the bottom edge at the right, with cancel to the left of
 * confirm and a 20dp gap between them.
 */
package com.lorvotor.reportplus.UI.Dialogs.Popup;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class AlertDialogContentViewGroup extends ImprovedViewGroup {

    TextView _messageView;
    Button _confirmButton;
    Button _cancelButton;
    /**
     * Text size shared by the message and both buttons.
     */
    int _textSize = 14;

    public AlertDialogContentViewGroup(Context context, String message, String confirm, String cancel, OnClickListener confirmClicked, OnClickListener cancelClicked) {
        super(context);

        _confirmButton = createButton(confirm, confirmClicked);

        // The cancel button exists only when both its label and its listener are given; otherwise
        // _cancelButton stays null and onMeasure skips it.
        if (cancel != null && cancelClicked != null)
            _cancelButton = createButton(cancel, cancelClicked);

        _messageView = new TextView(getContext());
        _messageView.setText(message);
        _messageView.setTypeface(AppTheme.resolveFont());
        _messageView.setTextColor(AppTheme.primaryTextColor());
        _messageView.setTextSize(_textSize);

        addView(_messageView);
    }

    private Button createButton(String title, OnClickListener listener) {
        // The label is upper-cased here, so title must not be null; confirm has no null check.
        Button button = AppTheme.createDialogButton(getContext(), title.toUpperCase(), this._textSize, listener);
        addView(button);

        return button;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int spacing = (int) (20 * StyleSettingsHelper.helper.density);

        int buttonHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int cancelButtonWidth = 0;
        if (_cancelButton != null) {
            // Both specs are UNSPECIFIED, so each button reports its natural width and height.
            _cancelButton.measure(buttonHeightMeasureSpec, buttonHeightMeasureSpec);
            cancelButtonWidth = _cancelButton.getMeasuredWidth();
        }

        _confirmButton.measure(buttonHeightMeasureSpec, buttonHeightMeasureSpec);

        final int textMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        _messageView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), textMeasureSpec);

        // Buttons get 70% of their natural height; the message gets the height left above that
        // strip.
        final int buttonHeight = (int) (_confirmButton.getMeasuredHeight() * 0.7);
        measureView(_messageView, 0, 0, width, height - buttonHeight);

        // Starts the button row so that cancel, gap and confirm end at the right edge. Density 2,
        // width 600, confirm 150, cancel 120: x = 600 - 310 = 290, so cancel is at 290 and confirm
        // at 450, ending at 600.
        int x = width - (_confirmButton.getMeasuredWidth() + cancelButtonWidth + spacing);
        int y = height - buttonHeight;

        if (_cancelButton != null)
            measureView(_cancelButton, x, y, cancelButtonWidth, buttonHeight);

        // Without a cancel button cancelButtonWidth is 0, so this adds back only the spacing and
        // confirm sits flush right at width minus its width.
        x += spacing + cancelButtonWidth;

        measureView(_confirmButton, x, y, _confirmButton.getMeasuredWidth(), buttonHeight);
    }
}
