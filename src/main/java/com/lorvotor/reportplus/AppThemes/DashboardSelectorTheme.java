/*
 * Lists the colors and typefaces that a dashboard selector theme must provide. Colors are returned
 * as packed ARGB ints.
 */
package com.lorvotor.reportplus.AppThemes;

import android.graphics.Typeface;

public interface DashboardSelectorTheme
{
    public int mainBackgroundColor();
    public int mainTitleColor();
    public int secondaryMainItemColor();
    public int itemColor();
    public int itemTitleColor();
    public int activeColor();
    public int activeTitleColor();
    public int navBackgroundColor();
    public int navTitleColor();
    public int favColor();
    public int secondaryItemColor();
    public int secondaryItemTitleColor();
    /**
     * Despite the names, these return resolved Typeface objects, not font names.
     */
    public Typeface defaultFontName();
    public Typeface boldFontName();

}
