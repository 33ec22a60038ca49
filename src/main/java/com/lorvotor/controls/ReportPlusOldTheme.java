/*
 * A UIThemeHelper subclass that answers each color getter with a fixed int from
 * ColorUtility.createColor and each font getter with a fixed font name. No state is read, so every
 * call returns the same value, and two themes can only differ by the constants in these methods.
 */
package com.lorvotor.controls;

public class ReportPlusOldTheme  extends UIThemeHelper
{
    public int getMainBackgroundColor()
    {
        // Every color here passes 255 as the first createColor argument; only the other three
        // components vary per role.
        return com.lorvotor.controls.ColorUtility.createColor(255, 246, 246, 246);
    }

    public int getMainTitleColor()
    {
        return com.lorvotor.controls.ColorUtility.createColor(255, 85, 85, 85);
    }

    public int getSecondaryTitleColor()
    {
        return com.lorvotor.controls.ColorUtility.createColor(255, 155, 155, 155);
    }

    public int getItemBackgroundColor()
    {
        // Item background, nav title, nav title light and action title all use the same four
        // components, so they render identically in this theme.
        return com.lorvotor.controls.ColorUtility.createColor(255, 255, 255, 255);
    }

    public int getItemTitleColor()
    {
        return com.lorvotor.controls.ColorUtility.createColor(255, 102, 102, 102);
    }

    public int getNavBackgroundColor()
    {
        return com.lorvotor.controls.ColorUtility.createColor(255, 0, 42, 60);
    }

    public int getNavTitleColor()
    {
        return com.lorvotor.controls.ColorUtility.createColor(255, 255, 255, 255);
    }

    public int getNavTitleLightColor()
    {
        // Identical to getNavTitleColor, so the light variant shows no difference here.
        return com.lorvotor.controls.ColorUtility.createColor(255, 255, 255, 255);
    }

    public int getActionColor()
    {
        return com.lorvotor.controls.ColorUtility.createColor(255, 57, 138, 197);
    }

    public int getActionTitleColor()
    {
        return com.lorvotor.controls.ColorUtility.createColor(255, 255, 255, 255);
    }

    public int getErrorColor()
    {
        return com.lorvotor.controls.ColorUtility.createColor(255, 208, 2, 27);
    }

    public int getPopupBackgroundColor()
    {
        return com.lorvotor.controls.ColorUtility.createColor(255, 236, 236, 236);
    }

    public int getPopupHeaderColor()
    {
        // Close to the nav background but not equal, so the popup header and navigation bar stay
        // distinct colors.
        return com.lorvotor.controls.ColorUtility.createColor(255, 12, 41, 59);
    }

    public int getPopupHeaderTitleColor()
    {
        return com.lorvotor.controls.ColorUtility.createColor(255, 165, 178, 184);
    }

    public int getPopupItemTitleColor()
    {
        return com.lorvotor.controls.ColorUtility.createColor(255, 86, 86, 86);
    }

    public int getPopupBorderColor()
    {
        return com.lorvotor.controls.ColorUtility.createColor(255, 115, 115, 115);
    }

    public String getLightFontName()
    {
        // The three font getters return names that share one family prefix and differ only by the
        // Light, Regular and Bold suffixes; the names are returned as plain strings.
        return "Roboto-Light";
    }

    public String getRegularFontName()
    {
        return "Roboto-Regular";
    }

    public String getBoldFontName()
    {
        return "Roboto-Bold";
    }

}
