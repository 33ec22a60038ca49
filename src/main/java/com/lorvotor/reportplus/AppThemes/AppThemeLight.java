/*
 * Supplies the light palette as fixed opaque colors and the logo name. Its fonts are not resolved
 * here. They are taken from the theme that AppThemeHelper.currentTheme returns, so this theme's
 * fonts change with that theme and are resolved again on each call.
 */
package com.lorvotor.reportplus.AppThemes;

import android.graphics.Color;
import android.graphics.Typeface;

public class AppThemeLight extends AppTheme
{
    /**
     * These fields are never read or written by the getters in this class.
     */
    Typeface _font;
    Typeface _boldFont;

    @Override
    public Typeface getFont() {
        // Asks the shared theme each time, so the typeface is resolved again on every call.
        return AppThemeHelper.currentTheme().defaultFontName();
    }

    @Override
    public Typeface getBoldFont() {
        // With DefaultTheme as the current theme, the bold font is OpenSans-Semibold.ttf, not the
        // OpenSans-Bold.ttf that the dark theme uses.
        return AppThemeHelper.currentTheme().boldFontName();
    }

    @Override
    public int getAccentColor() {
        return Color.argb(255, 17, 74, 107);
    }

    @Override
    public int getAccentTextColor() {
        return Color.argb(255, 255, 255, 255);
    }

    @Override
    public int getPrimaryBackgroundColor() {
        return Color.argb(255, 240, 240, 240);
    }

    @Override
    public int getPrimaryTextColor() {
        return Color.argb(255, 67, 67, 67);
    }

    @Override
    public int getMinorTextColor() {
        return Color.argb(255, 78, 78, 78);
    }

    @Override
    public int getLoadingTextColor() {
        return Color.argb(255, 35, 35, 35);
    }

    @Override
    public int getActionableColor() {
        return Color.argb(255, 52, 142, 186);
    }

    @Override
    public int getOutlineColor() {
        return Color.argb(255, 220, 220, 220);
    }

    @Override
    public int getTabSelectionColor() {
        return Color.argb(255, 131, 7, 72);
    }

    @Override
    public int getTabAreaBackgroundColor() {
        return Color.argb(255, 255, 255, 255);
    }

    @Override
    public int getErrorColor() {
        return Color.argb(255, 255, 0, 0);
    }

    @Override
    public int getToolbarItemColor() {
        return Color.argb(255, 202, 207, 213);
    }

    @Override
    public String getLogoName() {
        return "R+Logo.png";
    }
}
