/*
 * Supplies the dark palette for the app as opaque ARGB colors, along with the regular and bold
 * fonts and the logo file name. The two fonts are resolved through StyleSettingsHelper on first
 * request and then kept on the instance. Every other getter returns a fixed color, except the
 * toolbar color, which follows the actionable color.
 */
package com.lorvotor.reportplus.AppThemes;

import android.graphics.Color;
import android.graphics.Typeface;

import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class AppThemeDark extends AppTheme
{
    /**
     * Both cached fonts start null and are filled the first time their getter is called.
     */
    Typeface _font;
    Typeface _boldFont;

    @Override
    public Typeface getFont() {
        // Lazy check, so each font file is resolved at most once per instance unless resolveFont
        // returns null.
        if (_font == null){
            _font = StyleSettingsHelper.resolveFont("OpenSans.ttf");
        }

        return _font;
    }

    @Override
    public Typeface getBoldFont() {
        if (_boldFont == null){
            _boldFont = StyleSettingsHelper.resolveFont("OpenSans-Bold.ttf");
        }

        return _boldFont;
    }

    @Override
    public int getAccentTextColor() {
        return Color.WHITE;
    }

    @Override
    public int getAccentColor() {
        return Color.argb(255, 39, 39, 39);
    }

    @Override
    public int getPrimaryBackgroundColor() {
        return Color.argb(255, 51, 51, 51);
    }

    @Override
    public String getLogoName() {
        return "R+Logo.png";
    }

    @Override
    public int getPrimaryTextColor() {
        return Color.argb(255, 191, 191, 191);
    }

    @Override
    public int getMinorTextColor() {
        return Color.argb(255, 136, 136, 136);
    }

    @Override
    public int getLoadingTextColor() {
        return Color.argb(255, 220, 220, 220);
    }

    @Override
    public int getActionableColor() {
        return Color.argb(255, 24, 120, 172);
    }

    @Override
    public int getOutlineColor() {
        return Color.argb(255, 120, 120, 120);
    }

    @Override
    public int getTabSelectionColor() {
        return Color.argb(255, 125, 191, 51);
    }

    @Override
    public int getTabAreaBackgroundColor() {
        return Color.argb(255, 35, 35, 35);
    }

    @Override
    public int getToolbarItemColor() {
        // The toolbar color reuses the actionable blue, so changing that getter recolors both.
        return getActionableColor();
    }

    @Override
    public int getErrorColor() {
        return Color.argb(255, 255, 0, 0);
    }

}
