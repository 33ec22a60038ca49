/*
 * Wraps a single theme-styled dialog label in a group with optional horizontal padding, and sizes
 * the group to the label's natural height at the padded width.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class StyledTextView extends ImprovedViewGroup {
    TextView _textView;
    /**
     * Horizontal padding in dp, converted to pixels in onMeasure; 0 unless the second constructor
     * sets it.
     */
    int _padding = 0;

    public StyledTextView(Context context) {
        super(context);
        _textView = AppTheme.createDialogLabel(context, "");
        //center vertically
        _textView.setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(AppTheme.primaryBackgroundColor());
        addView(_textView);
    }

    public StyledTextView(Context context, int horizontalPadding, int minHeight){
        this(context);
        // minHeight arrives in dp; the compound assignment truncates to int, so 25 dp at density
        // 1.5 becomes 37 px.
        minHeight *= StyleSettingsHelper.helper.density;
        _textView.setMinHeight(minHeight);

        _padding = horizontalPadding;
    }


    public void setText(String message)
    {
        _textView.setText(message);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int horizontalPadding = (int)(_padding * StyleSettingsHelper.helper.density);

        // makeMeasureSpec(0,0) gives an unspecified height, so the label reports its natural
        // height at the padded width.
        _textView.measure(MeasureSpec.makeMeasureSpec(width - 2 * horizontalPadding, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(0,0));

        int height = _textView.getMeasuredHeight();
        // Example: width 400 with 10 dp padding at density 2 gives a 360 px label starting at x =
        // 20.
        measureView(_textView, horizontalPadding, 0, width - 2 * horizontalPadding, height); //padding

        // Only the height spec is replaced, pinned EXACTLY to the label's height; the width spec
        // passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
