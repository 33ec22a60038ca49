/*
 * Supplies a fixed palette and font names for one theme. Every color is built by createColor, with
 * 255 as the first argument in each call. The popup getters reuse other getters: the popup
 * background uses the item background, the popup header title and item title use the item title
 * color, and the popup border uses the header color. Changing any of those base getters therefore
 * also changes the popups.
 */
package com.lorvotor.controls;

public class SPEvoTheme extends UIThemeHelper 
{
	@Override
	public int getMainBackgroundColor()
	{
		return ColorUtility.createColor(255, 246, 246, 246);
	}
	
	@Override
	public int getMainTitleColor()
	{
		return ColorUtility.createColor(255, 85, 85, 85);
	}
	
	@Override
	public int getSecondaryTitleColor()
	{
		return ColorUtility.createColor(255, 155, 155, 155);
	}
	
	@Override
	public int getItemBackgroundColor()
	{
		return ColorUtility.createColor(255, 255, 255, 255);
	}
	
	@Override
	public int getItemTitleColor()
	{
		return ColorUtility.createColor(255, 102, 102, 102);
	}
	
	@Override
	public int getNavBackgroundColor()
	{
		// The navigation background is the only dark color in the palette; the nav title colors
		// are white against it.
		return ColorUtility.createColor(255, 0, 42, 60);
	}
	
	@Override
	public int getNavTitleColor()
	{
		return ColorUtility.createColor(255, 255, 255, 255);
	}
	
	@Override
	public int getNavTitleLightColor()
	{
		return ColorUtility.createColor(255, 255, 255, 255);
	}
	
	@Override
	public int getActionColor()
	{
		return ColorUtility.createColor(255, 0, 142, 190);
	}
	
	@Override
	public int getActionTitleColor()
	{
		return ColorUtility.createColor(255, 255, 255, 255);
	}
	
	@Override
	public int getErrorColor()
	{
		return ColorUtility.createColor(255, 208, 2, 27);
	}
	
	@Override
	public int getPopupBackgroundColor()
	{
		// This is delegated rather than repeated, so popups follow any change to the item
		// background.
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
		// The border matches the header color, so it blends into the popup header.
		return getPopupHeaderColor();
	}
	
	@Override
	public String getLightFontName()
	{
		// The three fonts differ only in weight within the Roboto family.
		return "Roboto-Light";
	}
	
	@Override
	public String getRegularFontName()
	{
		return "Roboto-Regular";
	}
	
	@Override
	public String getBoldFontName()
	{
		return "Roboto-Bold";
	}
}
