/*
 * Default theme colors and font names. Each color comes from ColorUtility.createColor with four
 * components from 0 to 255, the first of them 255 in every call here. The popup colors reuse other
 * getters, so changing the item colors or the popup header color also changes the popup
 * background, titles and border.
 */
package com.lorvotor.controls;

/**
 * Implementation for the default UI Theme
 *
 */
public class DefaultUITheme extends UIThemeHelper
{
	@Override
	public int getMainBackgroundColor()
	{
		return ColorUtility.createColor(255, 246, 246, 246);
	}
	
	@Override
	public int getMainTitleColor()
	{
        return ColorUtility.createColor(255, 0, 0, 0);
	}
	
	@Override
	public int getSecondaryTitleColor()
	{
		return ColorUtility.createColor(255, 153, 153, 153);
	}
	
	@Override
	public int getItemBackgroundColor()
	{
		return ColorUtility.createColor(255, 255, 255, 255);
	}
	
	@Override
	public int getItemTitleColor()
	{
		return ColorUtility.createColor(255, 0, 0, 0);
	}
	
	@Override
	public int getNavBackgroundColor()
	{
		return ColorUtility.createColor(255, 43, 49, 57);
	}
	
	@Override
	public int getNavTitleColor()
	{
        return ColorUtility.createColor(255, 245, 245, 245);
    }
	
	@Override
	public int getNavTitleLightColor()
	{
        return ColorUtility.createColor(255, 175, 185, 189);
    }
	
	@Override
	public int getActionColor()
	{
        return ColorUtility.createColor(255, 67, 137, 194);
    }
	
	@Override
	public int getActionTitleColor()
	{
		return ColorUtility.createColor(255, 255, 255, 255);
    }
	
	@Override
	public int getErrorColor()
	{
		return ColorUtility.createColor(255, 255, 0, 0);
	}
	
    @Override
    public int getPopupBackgroundColor()
    {
    	// Follows the item background, so the two always match.
    	return getItemBackgroundColor();
    }
    
    @Override
    public int getPopupHeaderColor()
    {
    	return ColorUtility.createColor(255, 244, 244, 244);
    }
    
    @Override
    public int getPopupHeaderTitleColor()
    {
    	// Popup header and item titles reuse the item title color rather than a value of their
    	// own.
    	return getItemTitleColor();
    }
    
    @Override
    public int getPopupItemTitleColor()
    {
    	return getItemTitleColor();
    }
    
    @Override
    public int getPopupBorderColor()
    {
    	// Uses the header color, so changing the header color moves the border with it.
    	return getPopupHeaderColor();
    }
	
	@Override
	public String getLightFontName()
	{
		// Font names are returned as literal strings; the three differ only in their weight
		// suffix.
		return "Lato-Light";
	}
	
	@Override
	public String getRegularFontName()
	{
		return "Lato-Regular";
	}
	
    @Override
    public String getBoldFontName()
    {
    	return "Lato-Bold";
    }
}
