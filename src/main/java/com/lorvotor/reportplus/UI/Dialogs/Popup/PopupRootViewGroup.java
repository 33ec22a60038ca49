/*
 * Wraps popup content in a rounded, themed panel with a title bar across the top, the form
 * PopupHelper uses for titled popups. A second constructor builds a plain themed panel with no
 * title. onMeasure stacks title and content using density-scaled padding. The title and progress
 * setters pass changes on to the child views.
 */
package com.lorvotor.reportplus.UI.Dialogs.Popup;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Dashboard.LoadingProgressViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class PopupRootViewGroup extends ImprovedViewGroup
{
    View _contentView;
    View _titleBackgroundView;
    TextView _titleLabel;

    public PopupRootViewGroup(Context context, String title)
    {
        super(context);

        _titleBackgroundView = new View(context);
        _titleBackgroundView.setBackgroundColor(AppThemeHelper.currentTheme().navBackgroundColor());
        addView(_titleBackgroundView);

        _titleLabel = new TextView(context);
        _titleLabel.setText(title);
        _titleLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        _titleLabel.setTextColor(AppThemeHelper.currentTheme().navTitleColor());
        _titleLabel.setTypeface(AppTheme.resolveFont());
        _titleLabel.setTextSize(18);
        addView(_titleLabel);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(8);
        gradientDrawable.setColor(AppThemeHelper.currentTheme().mainBackgroundColor());
        this.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Title-less form: no label or title background is created, so onMeasure skips the title step
     * and content starts one padding from the top.
     */
    public PopupRootViewGroup(Context context)
    {
        super(context);
        this.setBackgroundColor(AppThemeHelper.currentTheme().mainBackgroundColor());
    }

    public void setContentView(View contentView)
    {
        _contentView = contentView;
        addView(_contentView);
    }
    /**
     * Passes progress on only when the content is a LoadingProgressViewGroup; otherwise the call
     * does nothing.
     */
    public void updateLoadingProgressViewGroup(int count, int total,  String title) {
        if (_contentView != null) {
            if (_contentView instanceof LoadingProgressViewGroup) {
                ((LoadingProgressViewGroup) _contentView).updateProgress(count, total, title);
            }
        }
    }

    public void setTitle(String title)
    {
        _titleLabel.setText(title);
    }

    public View getContentView()
    {
        return _contentView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        if (_titleLabel != null)
        {
            // Unspecified specs let the label report its natural height, which then sets the title
            // bar's height.
            _titleLabel.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        // Padding is 15 density-independent units, e.g. 30 pixels at density 2.
        int padding = (int) (StyleSettingsHelper.helper.density * 15);

        int y = padding;

        if (_titleLabel != null)
        {
            measureView(_titleLabel, padding, padding, w - (padding * 2), _titleLabel.getMeasuredHeight());

            y += _titleLabel.getMeasuredHeight() + (padding);

            // The title background spans the full width from the top to one padding below the
            // label. With padding 30 and a 50 pixel label it is 110 high, the content then starts
            // at y 140 and gets h minus 170, leaving one padding at the sides and bottom.
            measureView(_titleBackgroundView, 0, 0, w, y);

            y += padding;
        }

        if (_contentView != null)
        {
            measureView(_contentView, padding, y, w - (padding * 2), h - (y + padding));
        }
    }
}
