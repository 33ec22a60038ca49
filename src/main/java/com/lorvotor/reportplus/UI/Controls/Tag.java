/*
 * A removable chip: a centered text label followed by a close icon button, colored from the
 * current theme. onMeasure places the text inside 5 dp of padding at a fixed 25 dp height, puts a
 * 20 dp wide button to its right spanning the full padded height, and reports the combined width.
 * TaggedEditTextView creates these, reads getText, and attaches its own removal handler to
 * _closeButton.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathButton;

public class Tag extends ImprovedViewGroup {
    /**
     * Built in the field initializer with getContext(), so it exists before the constructor body
     * configures it.
     */
    TextView _text = new TextView(getContext());
    PathButton _closeButton;

    public Tag(Context context, String tagString) {
        super(context);
        _text.setText(tagString);
        _text.setTextColor(AppThemeHelper.currentTheme().itemColor());
        _text.setBackgroundColor(Color.TRANSPARENT);
        _text.setGravity(Gravity.CENTER);

        _closeButton = new PathButton(context);
        _closeButton.setBackgroundColor(Color.TRANSPARENT);
        _closeButton.setIconColor(AppThemeHelper.currentTheme().itemColor());
        _closeButton.setIconKey("Close");

        setBackgroundColor(AppThemeHelper.currentTheme().itemTitleColor());

        addView(_text);
        addView(_closeButton);
    }

    public void setFont(Typeface tf, float fontSize) {
        _text.setTypeface(tf);
        _text.setTextSize(fontSize);
    }

    public String getText(){
        return _text.getText().toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int padding = (int) (5 * StyleSettingsHelper.helper.density);
        int top = padding;
        int left = padding;
        //Figure out how wide this tag should be
        int textWidth = StyleSettingsHelper.resolveWidthForText(
                _text.getText().toString(),
                _text.getTextSize(),
                _text.getTypeface(),
                0) / 2; //NOT SURE WHY THIS IS HALF

        //figure out how big the text should be
        int height = (int) (25 * StyleSettingsHelper.helper.density);
        // AT_MOST lets the label come out shorter than 25 dp or narrower than textWidth, but caps
        // it at both.
        int hms = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        int wms = MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST);
        _text.measure(wms, hms);
        measureView(_text, left, top, _text.getMeasuredWidth(), height);

        //now for the close button
        int totalHeight = height + padding * 2;

        hms = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.AT_MOST);
        // Example at density 2: padding 10 and an 80 px label put the button's left edge at 10 +
        // 80 + 20 = 110, with a height of 50 + 20 = 70.
        left += _text.getMeasuredWidth() + padding * 2;

        int buttonWidth = (int) (20 * StyleSettingsHelper.helper.density);
        measureView(_closeButton, left, 0, buttonWidth, totalHeight);


        //and tell us much room we used
        wms = MeasureSpec.makeMeasureSpec(left + _closeButton.getMeasuredWidth() + padding, MeasureSpec.EXACTLY);


        // Width is exact and height is AT_MOST totalHeight; continuing the example, a 40 px button
        // measure gives a width of 110 + 40 + 10 = 160.
        super.onMeasure(wms, hms);
    }
}
