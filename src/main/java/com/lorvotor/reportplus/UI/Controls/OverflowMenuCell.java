/*
 * A grid cell that shows one overflow menu item, either as an icon with a title and an optional
 * check mark, or as a centred icon over a rounded selection frame when isIconOnlyMode is set. The
 * column sets isIconOnlyMode and then calls setItem, which binds the icon key or a supplied icon
 * view, the title and the selection state. onMeasure then lays out the children for the active
 * mode, so setItem must run before the first measure because onMeasure reads _item.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.IGView;
import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;

public class OverflowMenuCell extends IGGridViewCell {
/**
 * Bound by setItem and read by onMeasure for iconKey, selectionEnabled and isSelected.
 */
OverflowMenuItem _item;
         PathIcon _icon;
         PathIcon _selectedIcon;
         IGView _selectedView;
         IGViewGroup _iconView;
        /**
         * Must be set before setItem, because setItem copies it into the icon's useIconColors.
         */
        public boolean isIconOnlyMode = false;
        public OverflowMenuCell(Context context, String resourceKey)
        {
            super(context, resourceKey);
            // Selection frame behind the icon, filled with the main background colour and outlined
            // with a 1px stroke in the active colour; onMeasure sets its corner radius only in
            // icon-only mode.
            _selectedView = new IGView(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(AppThemeHelper.currentTheme().mainBackgroundColor());
            drawable.setStroke(1, AppThemeHelper.currentTheme().activeColor());
            _selectedView.setBackground(drawable);
            addView(_selectedView);

            textLabel.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
            textLabel.setTextColor(AppThemeHelper.currentTheme().itemTitleColor());
            textLabel.setGravity(Gravity.CENTER | Gravity.LEFT);
            _icon = new PathIcon(getContext());
            _icon.color = AppThemeHelper.currentTheme().itemTitleColor();
            addView(_icon);

            // Check mark for selected items; it keeps its own icon colours instead of the title
            // tint.
            _selectedIcon = new PathIcon(getContext());
            _selectedIcon.setIconKey("Check");
            _selectedIcon.useIconColors = true;
            addView(_selectedIcon);
        }

        public void setItem(OverflowMenuItem item)
        {
            _item = item;
            // With no icon key the old key stays on the recycled icon, but the next line hides it.
            if (item.iconKey != null)
            {
                _icon.setIconKey(item.iconKey);
                // The icon keeps its own colours only in icon-only mode; otherwise it is tinted
                // with the item title colour set in the constructor.
                _icon.useIconColors = isIconOnlyMode;
            }
            _icon.setVisibility(item.iconKey != null ? View.VISIBLE : View.INVISIBLE);
            textLabel.setText(item.title);
            // Cells are reused, so an icon view from an earlier item is detached before the new
            // item is bound.
            if (_iconView != null)
            {
                removeView(_iconView);
                _iconView = null;
            }
            if (_item.iconView != null)
            {
                _iconView = _item.iconView;
                // An Android view can have only one parent, so the shared icon view is detached
                // from any previous cell before it is added here.
                if (item.iconView.getParent() != null)
                {
                    ((ViewGroup)_item.iconView.getParent()).removeView(_item.iconView);
                }
                addView(_iconView);
            }
            if (!item.isSelected)
            {
                _selectedView.setVisibility(View.INVISIBLE);
            }
            else {
                _selectedView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int wSize = MeasureSpec.getSize(widthMeasureSpec);
            int hSize = MeasureSpec.getSize(heightMeasureSpec);
            // The icon is 60% and the frame 95% of the shorter side, both centred; e.g. 100x80
            // gives baseSize 80, icon 48 at (26,16), frame 76 at (12,2) with corner radius 76/5 =
            // 15, and the label gets an empty rect.
            if (isIconOnlyMode){
                int baseSize = Math.min(wSize,hSize);
                int size = (int) (baseSize * 0.6);
                int selectiontSize = (int) (baseSize * 0.95);
                measureView(_icon,  wSize / 2 - size / 2,hSize / 2 - size / 2,size,size);
                measureView(_selectedView,  wSize / 2 - selectiontSize / 2,hSize / 2 - selectiontSize / 2,selectiontSize,selectiontSize);
                GradientDrawable drawable = (GradientDrawable) _selectedView.getBackground();
                drawable.setCornerRadius(selectiontSize / 5);
                measureView(textLabel, 0, 0, 0, 0);
            }
           else{
                // A quarter of the height pads each side of the icon; e.g. hSize 48 gives padding
                // 12, icon 24, check 18 and text starting at x 48.
                int padding = (int) (hSize * 0.25f);
                int size = (hSize - ( 2 * padding));
                int checkSize = (int) (size * 0.75f);
                // A custom icon view replaces the path icon, so the path icon shows only when
                // there is no icon view and the item has a key.
                _icon.setVisibility(_iconView != null || _item.iconKey == null ? View.INVISIBLE : View.VISIBLE);
                measureView(_icon, padding, padding, size, size);
                if (_iconView != null) {
                    measureView(_iconView, padding, padding, size, size);
                }
                // Text size is 35% of the height in density-independent units, e.g. 48px at
                // density 2 gives 8.4.
                textLabel.setTextSize(hSize / StyleSettingsHelper.helper.density * 0.35f);
                int textX = (2 * padding) + size;
                if (_item.selectionEnabled) {
                    // Leaves room for the check and 1.5 extra paddings; e.g. width 300 with the
                    // numbers above gives 300 - (42 + 24 + 18) = 216, so the check sits at x 264,
                    // y (48 - 18) / 2 = 15.
                    int labelWidth = (int) (wSize - ((3.5 * padding) + size + checkSize));
                    measureView(textLabel, textX, 0, labelWidth, hSize);
                    measureView(_selectedIcon, textX + labelWidth, (hSize - checkSize) / 2, checkSize, checkSize);
                    _selectedIcon.setVisibility(_item.isSelected ? View.VISIBLE : View.INVISIBLE);
                } else {
                    measureView(textLabel, textX, 0, wSize - textX, hSize);
                    _selectedIcon.setVisibility(View.INVISIBLE);
                }
            }
        }


}
