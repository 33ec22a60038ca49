/*
 * Draws one editable list row with an icon on the left, a text label, and a close button on the
 * right. Tapping the close button passes the cell's grid path to the delegate. onMeasure scales
 * the icon, text and button from the row height.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.view.Gravity;

import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Controls.OverflowButton;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;

public class EditorCell extends IGGridViewCell
{
    /**
     * May be null; removal clicks are then ignored.
     */
    public EditorCellDelegate delegate;

    PathIcon _icon;
    OverflowButton _removeButton;

    public EditorCell(Context context, String id)
    {
        super(context, id);

        this._icon = new PathIcon(this.getContext());
        this._icon.color = AppThemeHelper.currentTheme().secondaryItemTitleColor();
        this.addView(this._icon);

        this.setBackgroundColor(AppThemeHelper.currentTheme().secondaryItemColor());

        this.textLabel.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        this.textLabel.setTextColor(AppThemeHelper.currentTheme().secondaryItemTitleColor());
        this.textLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        this._removeButton = new OverflowButton(this.getContext());
        this._removeButton.setIconKey("Close");
        this._removeButton.delegate = new OverflowButton.OverFlowClicked() {
            public void clicked()
            {
                if (EditorCell.this.delegate != null)
                {
                    EditorCell.this.delegate.removeCell(EditorCell.this.path);
                }
            }
        };
        this.addView(this._removeButton);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // With a row 100 px high at density 2: margin 10, icon 50 px at y 25, button 75 px, and
        // text size 100 / 2 * 0.4 = 20.
        int margin = (int)(5 * StyleSettingsHelper.helper.density);

        int iconSize = (int)(height * .5f);
        this.measureView(this._icon, margin, height / 2 - iconSize / 2, iconSize, iconSize);

        int buttonSize = (int)(height * .75f);

        this.textLabel.setTextSize(height / StyleSettingsHelper.helper.density * .4f);
        // The label starts after the icon and three margins. Its width subtracts both controls and
        // six margins, so it never runs under the button.
        this.measureView(this.textLabel, margin * 3 + iconSize, 0, width - iconSize - buttonSize - margin * 6, height);

        this.measureView(this._removeButton, width - buttonSize - margin, height / 2 - buttonSize / 2, buttonSize, buttonSize);
    }

    public void setIconKey(String key)
    {
        this._icon.setIconKey(key);
    }

    public void setValue(String value)
    {
        this.textLabel.setText(value);
    }
}
