/*
 * Builds a fixed list row that invites someone to share. At the left is a filled circle with a
 * share icon centered on it, in the middle an upper-cased invite label, and at the right edge a
 * forward arrow. The constructor creates the four children once and colors them from the current
 * app theme. onMeasure then positions them, deriving every size from the row height plus a
 * density-scaled padding.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;
import com.lorvotor.reportplus.Utils.CircleView;

/**
 This view is used as a special list cell which describes the Active Item DropDown to invite someone.
 */
public class SharingInviteView extends ImprovedViewGroup {
    PathIcon _arrow;
    CircleView _circleView;
    PathIcon _shareIcon;
    TextView _label;

    /**
     * Children are added circle before share icon, so the icon is drawn over the circle. The label
     * and arrow overlap neither of them: each stays one padding apart from its neighbour.
     */
    public SharingInviteView(Context context) {
        super(context);

        this.setBackgroundColor(AppThemeHelper.currentTheme().itemColor());

        _label = new TextView(context);
        String title = StyleSettingsHelper.resolveStringFromResourceId(R.string.invite);
        title = title.toUpperCase();
        _label.setText(title);
        _label.setTextSize(18);
        _label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        _label.setTypeface(AppThemeHelper.currentTheme().boldFontName());
        _label.setBackgroundColor(Color.TRANSPARENT);
        _label.setTextColor(AppThemeHelper.currentTheme().itemTitleColor());
        addView(_label);

        _arrow = new PathIcon(context);
        _arrow.setIconKey("ForwardArrow");
        _arrow.color = AppThemeHelper.currentTheme().itemTitleColor();
        addView(_arrow);

        _circleView = new CircleView(context);
        _circleView.color = AppThemeHelper.currentTheme().activeColor();
        addView(_circleView);

        _shareIcon = new PathIcon(context);
        _shareIcon.setIconKey("Share1");
        // The icon uses the active title color so it stands out against the circle, which is
        // filled with the active color.
        _shareIcon.color = AppThemeHelper.currentTheme().activeTitleColor();
        addView(_shareIcon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Padding is 10 dp converted to pixels; at density 2 it is 20 px.
        int padding = (int)(10 * StyleSettingsHelper.helper.density);
        int arrowWidth = (int)(height * 0.5f);
        int shareIconSize = (int)(height * 0.3f);
        int circleSize = (int)(height * 0.6f);

        // The icon square is centered on the circle's center. For a 100 px row at density 1,
        // padding is 10 and the circle is 60 px at (10, 20), so the icon is 30 px at (25, 35).
        measureView(_shareIcon, padding + circleSize / 2 - shareIconSize / 2, height / 2 - shareIconSize / 2, shareIconSize, shareIconSize);
        measureView(_circleView, padding, height / 2 - circleSize / 2, circleSize, circleSize);
        // The label starts right after the circle. With the numbers above it gets width - 150 and
        // the full height.
        measureView(_label, padding * 2 + circleSize, 0, width - padding * 4 - circleSize - arrowWidth, height);
        // The arrow is a square half the row height, kept one padding from the right edge and
        // vertically centered; for a 100 px row it is 50 px at y 25.
        measureView(_arrow, width - padding - arrowWidth, height / 2 - arrowWidth / 2, arrowWidth, arrowWidth);
    }
}
