/*
 * Implements the dashboard-selector contract with fixed opaque colors and two OpenSans typefaces.
 * It keeps no state: each color is rebuilt with Color.argb and each typeface is resolved again
 * through StyleSettingsHelper on every call.
 */
package com.lorvotor.reportplus.AppThemes;

import android.graphics.Color;
import android.graphics.Typeface;

import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class DefaultTheme implements DashboardSelectorTheme
{
    public int mainBackgroundColor() {
        return Color.argb(255, 236, 236, 236);
    }

    public int mainTitleColor() {
        return Color.argb(255, 56, 56, 56);
    }

    public int secondaryMainItemColor() {
        return Color.argb(255, 150, 150, 150);
    }

    public int itemColor() {
        return Color.argb(255, 255, 255, 255);
    }

    public int itemTitleColor() {
        return Color.argb(255, 109, 109, 109);
    }

    public int activeColor() {
        return Color.argb(255, 1, 140, 200);
    }

    public int activeTitleColor() {
        // The active title follows the item color, so titles on active items share the item
        // background color, which is white.
        return itemColor();
    }

    public int navBackgroundColor() {
        return Color.argb(255, 0, 42, 60);
    }

    public int navTitleColor() {
        return Color.argb(255, 188, 188, 188);
    }

    public int favColor() {
        return Color.argb(255, 221, 152, 40);
    }

    public int secondaryItemColor() {
        return Color.argb(255, 221, 221, 221);
    }

    public int secondaryItemTitleColor() {
        return Color.argb(255, 110, 110, 90);
    }

    public Typeface defaultFontName() {
        // No caching here, so callers that call this often, such as AppThemeLight, resolve the
        // font file each time.
        return StyleSettingsHelper.resolveFont("OpenSans.ttf");
    }

    public Typeface boldFontName() {
        return StyleSettingsHelper.resolveFont("OpenSans-Semibold.ttf");
    }

}
