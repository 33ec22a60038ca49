/*
 * One tab showing an icon above an uppercase title, both in the theme's nav title colour, or in
 * its active colour when selected. onMeasure pins the title to the bottom with a 5-unit padding
 * and centres a square icon, 40% of the item's height, in the space above it. The action, index
 * and orientation fields are public so the owning tab view can set them.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;

public class DashboardSelectorTabViewItem extends ImprovedViewGroup {
    PathIcon _icon;
    TextView _textView;

    public Runnable action;
    public int index;
    public int orientation;

    public DashboardSelectorTabViewItem(Context context, String title, String icon) {
        super(context);

        _icon = new PathIcon(context);
        _icon.setIconKey(icon);
        _icon.color = AppThemeHelper.currentTheme().navTitleColor();
        addView(_icon);

        _textView = new TextView(context);
        _textView.setText(title.toUpperCase());
        _textView.setGravity(Gravity.CENTER);
        _textView.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        _textView.setTextColor(AppThemeHelper.currentTheme().navTitleColor());
        addView(_textView);

        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setSelected(boolean selected) {
        if( selected ){
            this._textView.setTextColor(AppThemeHelper.currentTheme().activeColor());
            this._icon.color = AppThemeHelper.currentTheme().activeColor();
        }
        else{
            this._icon.color = AppThemeHelper.currentTheme().navTitleColor();
            this._textView.setTextColor(AppThemeHelper.currentTheme().navTitleColor());
        }

        // The icon colour is a plain field, so the icon must be invalidated to repaint, while the
        // text view repaints on its own when its colour changes.
        this._icon.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int iconSize = (int) (0.4f * height);

        // 16.5% of the height in density units, so an 80-unit tab gets text size 13.2.
        _textView.setTextSize(height / StyleSettingsHelper.helper.density * .165f);
        // Measured at the exact width but unbounded height, so its natural height can be read back
        // for placement.
        _textView.measure( MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int padding = (int)(5f * StyleSettingsHelper.helper.density);
        measureView( _textView, 0, height - _textView.getMeasuredHeight() - padding, width, _textView.getMeasuredHeight() );
        // Height 160 pixels, text height 30, padding 10 and icon size 64 give a top of (160 - 30 -
        // 20) / 2 - 32 + 10 = 33, centring the icon between y 10 and the text's top edge minus
        // padding at 120.
        measureView( _icon, (width/2) - (iconSize/2), (((height - _textView.getMeasuredHeight() - (padding * 2) )) / 2) - iconSize/2 + padding, iconSize, iconSize );
    }
}
