/*
 * Holds the shared dashboard-selector theme and offers helpers that shift a color's RGB channels
 * by a fraction of 255 while keeping its alpha.
 */
package com.lorvotor.reportplus.AppThemes;

import android.graphics.Color;

public class AppThemeHelper
{
    /**
     * Created once when the class loads, and nothing in this class reassigns it.
     */
    private static DefaultTheme _theme = new DefaultTheme();

    public static DashboardSelectorTheme currentTheme() {
        return _theme;
    }

    /**
     * With a fraction of 0.2, add is (int)51.0 = 51, so a red of 230 becomes 281 and is clamped to
     * 255.
     */
    public static int lightenColor(int color, float fraction) {
        int add = (int)(255 * fraction);
        int alpha = Color.alpha(color);
        int red   = Math.min(Color.red(color)+add, 255);
        int green = Math.min(Color.green(color)+add, 255);
        int blue  = Math.min(Color.blue(color)+add, 255);
        return Color.argb(alpha, red, green, blue);
    }

    public static int darkenColor(int color, float fraction) {
        int alpha = Color.alpha(color);
        int subtract = (int)(255 * fraction);
        int red   = Math.max(Color.red(color)-subtract, 0);
        int green = Math.max(Color.green(color)-subtract, 0);
        int blue  = Math.max(Color.blue(color)-subtract, 0);
        return Color.argb(alpha, red, green, blue);
    }
}
