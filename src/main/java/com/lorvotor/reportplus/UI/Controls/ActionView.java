/*
 * Builds a one-row link control for a dashboard Action, with a themed label and an icon. When the
 * action title is empty, the label falls back to a localized "open URL" or "open dashboard"
 * caption. onMeasure works out one row height from the font size and screen density. It places the
 * icon at the left, centred vertically, with the label after it, and widens the control past the
 * offered width when icon and label need more room.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.widget.TextView;

import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.DashboardModel.Action;
import com.lorvotor.reportplus.DashboardModel.DashboardActionTargetType;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;

public class ActionView extends IGViewGroup {

    /**
     * Used both as the label text size and, scaled by density, as part of the row height in
     * onMeasure.
     */
    int _fontSize = 16;
    Action _action;
    TextView _label;
    PathIcon _icon;

    public ActionView(Context context, Action action){
        super(context);

        _action = action;
        _label = new TextView(getContext());

        String title = action.title;
        // Only an empty title takes the fallback caption; any other title is shown as given.
        if (title.length() == 0){
            if (action.type == DashboardActionTargetType.OPEN_URL){
                title = StyleSettingsHelper.resolveStringFromResourceId(R.string.openUrl);
            } else {
                title = StyleSettingsHelper.resolveStringFromResourceId(R.string.openDashboard);
            }
        }
        _label.setText(title);
        _label.setTextSize(_fontSize);
        _label.setTextColor(AppThemeHelper.currentTheme().activeColor());
        _label.setTypeface(AppThemeHelper.currentTheme().defaultFontName());

        _icon = new PathIcon(getContext());
        _icon.setIconKey("GridActionLink");
        _icon.color = AppThemeHelper.currentTheme().activeColor();

        addView(_label);
        addView(_icon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int padding = (int) (10 * StyleSettingsHelper.helper.density);
        // Example at density 2: padding 20, row height 16*2+20 = 52, icon size 52*0.6 = 31, and
        // the icon top is (52-31)/2 = 10.
        int actionHeight = (int)(_fontSize * StyleSettingsHelper.helper.density) + padding;
        int iconSize = (int) (actionHeight * 0.6);

        int iconPadding = padding;

        // Zero specs are UNSPECIFIED, so the label reports its natural width for the width check
        // below.
        _label.measure(0, 0);
        int actualWidth = iconSize + iconPadding + _label.getMeasuredWidth();
        // Width never shrinks below the offered size; it only grows to fit the icon, the gap and
        // the label.
        if (actualWidth > width){
            width = actualWidth;
        }

        measureView(_icon, 0, (actionHeight - iconSize) / 2, iconSize, iconSize);
        measureView(_label, iconSize + iconPadding, 0, _label.getMeasuredWidth(), actionHeight);

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(actionHeight, MeasureSpec.EXACTLY));
    }

}
