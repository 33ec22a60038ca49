/*
 * Grid cell that shows one ContactItem as "name (email)" in the current theme's title color and
 * default font; SharingIntellisenseColumn creates or reuses it and calls setData for each row, and
 * TaggedEditTextView reads the email back from _info.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Typeface;

import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;

class SharingIntellisenseCell extends IGGridViewCell {

    ContactItem _info;

    public SharingIntellisenseCell(Context context, String identifier) {
        super(context, identifier);
        textLabel.setTextColor(AppThemeHelper.currentTheme().itemTitleColor());
        textLabel.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
    }

    public void setData(ContactItem emailInfoObject) {
        _info = emailInfoObject;
        textLabel.setText(String.format("%s (%s)", _info.name, _info.email));
    }

    public void setTheme(Typeface tf, float size) {
        textLabel.setTypeface(tf);
        textLabel.setTextSize(size);
    }
}
