/*
 * Section header showing a permission icon and its description text. setPermissions maps the
 * permission to an icon key and a string resource through SharePermissionDropDownHelper, and
 * onMeasure puts a square icon inset by a margin on the left with the label filling the rest.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.lorvotor.controls.Grid.IGGridViewSectionHeaderCell;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;

public class CurrentlySharingSectionCell extends IGGridViewSectionHeaderCell
{
    public CurrentlySharingSectionCell(Context context, String reuseIdentifier)
    {
        super(context, reuseIdentifier);

        icon = new PathIcon(context);
        icon.setBackgroundColor(Color.TRANSPARENT);
        icon.color = AppThemeHelper.currentTheme().itemTitleColor();
        addView(icon);

        textLabel = new TextView(context);
        textLabel.setTextColor(AppThemeHelper.currentTheme().itemTitleColor());
        textLabel.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        textLabel.setGravity(Gravity.CENTER_VERTICAL);
        addView(textLabel);

        setBackgroundColor(AppThemeHelper.currentTheme().mainBackgroundColor());
    }

    SharePermission permission;
    PathIcon icon;

    public void setPermissions(SharePermission p)
    {
        permission = p;
        icon.setIconKey(SharePermissionDropDownHelper.getPathIconString(permission));
        textLabel.setText(SharePermissionDropDownHelper.getDescriptionInt(p));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With density 2, height 60 and width 400, margin is 10, the icon is 40x40 at (10, 10),
        // and the label starts at x 80 with width 320, reaching the right edge.
        int margin = (int)(5 * StyleSettingsHelper.helper.density);

        int h = MeasureSpec.getSize(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);

        measureView(icon, margin, margin, h - 2 * margin, h - 2 * margin);
        measureView(textLabel, h + margin * 2, 0, w - 2 * margin - h, h);
    }
}
