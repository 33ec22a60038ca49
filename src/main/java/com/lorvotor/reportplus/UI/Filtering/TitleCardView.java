/*
 * Card header with centered text and a back arrow that starts fully transparent. setTheme colors
 * the background, text and arrow from a dashboard theme, and uses the default theme when given
 * null. onMeasure lets the text fill the whole card while the arrow sits near the left edge.
 * setListener keeps the click listener so hasListener can report it.
 */
package com.lorvotor.reportplus.UI.Filtering;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.reportplus.UI.Controls.ArrowView;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class TitleCardView extends ImprovedViewGroup {
    private View.OnClickListener _listener = null;
    public TextView textView;
    public ArrowView backArrow;
    /**
     * Five pixels scaled by density, for example 10 at density 2; used as the arrow's left inset.
     */
    private int spacing = (int)(5 * StyleSettingsHelper.helper.density);

    public TitleCardView(Context context) {
        super(context);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView);

        backArrow = new ArrowView(context, ArrowView.ArrowDirection.Back, 3);
        backArrow.setBackgroundColor(Color.TRANSPARENT);
        addView(backArrow);
        // The arrow starts hidden, and setBackArrowAlpha raises it to show it.
        setBackArrowAlpha(0);
    }

    public float getBackArrowAlpha() {
        return backArrow.getAlpha();
    }

    public void setBackArrowAlpha(float alpha) {
        backArrow.setAlpha(alpha);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setTheme(DashboardTheme theme) {
        if (theme == null) {
            theme = DashboardTheme.loadTheme(DashboardTheme.defaultThemeName());
        }

        setBackgroundColor(theme.widgetBackgroundColor);
        textView.setTextColor(theme.foregroundColor);
        textView.setTypeface(theme.getCopyBoldTypeface());
        backArrow.color = theme.foregroundColor;
    }

    public void setListener(View.OnClickListener listener) {
        _listener = listener;
        // The listener is stored as well as installed so hasListener can tell whether one was set.
        this.setOnClickListener(_listener);
    }

    public boolean hasListener() {
        return _listener != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        measureView(textView, 0, 0, width, height);
        // The arrow is half the height wide and full height, for example 40 pixels wide on an
        // 80-pixel card, inset by spacing from the left.
        measureView(backArrow, spacing, 0, height / 2, height);
    }
}
