/*
 * Shows a dialog caption from a string resource beside a right-aligned value text. The two sit
 * side by side on one row when the caption fits its share of the width, and stack caption over
 * value otherwise.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;

public class DoubleLabelView extends ImprovedViewGroup {

    TextView _main;
    TextView _sub;

    public DoubleLabelView(Context context, int mainLabelId, String contentText){
        super(context);

        this._main = AppTheme.createDialogLabel(context, mainLabelId);
        addView(_main);

        this._sub = AppTheme.createDialogLabel(context, contentText);
        _sub.setGravity(Gravity.RIGHT);
        _sub.setTextColor(AppTheme.primaryTextColor());
        addView(_sub);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // By default the caption gets a fixed fraction of the width and the value takes the rest.
        int labelSize = (int) (width * Sizes.dialogLabelSize);
        int editSize = width - labelSize;

        int unrestrictedSize = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        _sub.measure(widthMeasureSpec, unrestrictedSize);
        int editHeight = _sub.getMeasuredHeight();
        _main.measure(unrestrictedSize, unrestrictedSize);
        // A caption wider than its share may take its natural width, but only if at least 400 px
        // remain for the value. Example: at width 1000 a 350 px caption leaves 650, giving caption
        // 350 and value 650. At width 700 only 350 would remain, so the views stack.
        if (_main.getMeasuredWidth() > labelSize){
            int leftWidth = width - _main.getMeasuredWidth();
            if (leftWidth >= 400){
                labelSize = _main.getMeasuredWidth();
                editSize = leftWidth;
            }
        }

        int height;
        if (_main.getMeasuredWidth() <= labelSize){
            _main.measure(MeasureSpec.makeMeasureSpec(labelSize, MeasureSpec.EXACTLY), unrestrictedSize);
            int labelHeight = _main.getMeasuredHeight();

            // Row height is the taller of the two, and each view is centred within it.
            height = Math.max(labelHeight, editHeight);

            measureView(_main, 0, (height/2 - labelHeight/2), labelSize, labelHeight);
            measureView(_sub, labelSize, (height/2 - editHeight/2), editSize, editHeight);
        } else {
            // Stacked: the caption keeps its natural size at the top and the value sits under it,
            // so the height is their sum.
            measureView(_main, 0, 0, _main.getMeasuredWidth(), _main.getMeasuredHeight());
            measureView(_sub, 0, _main.getMeasuredHeight(), _sub.getMeasuredWidth(), editHeight);

            height = _main.getMeasuredHeight() + _sub.getMeasuredHeight();
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
