/*
 * Shows a rounded button with a path icon and an optional title, styled from the current theme.
 * setup must run first, because it creates the icon view that setIconAndTitle and sizeChanged use.
 * With no title, sizeChanged makes the button fully round (corner percent 0.5), centers the icon
 * and gives the label zero size. With a title, it uses a 0.1 corner percent, pins the icon to the
 * left and centers the label vertically across the full width.
 */
package com.lorvotor.controls;

import android.view.Gravity;

public class RoundIconButton extends RoundButton
{
	public RoundIconButton()
	{
		super();
	}
	
	PathIcon _icon;
	
	PathIconView _iconView;
	
	@Override
	public void setup()
	{
		super.setup();
	
		setBackgroundColor(ThemeManager.currentTheme().getNativeItemBackgroundColor());
		_iconView = new PathIconView();
		_iconView.outlineOnly = false;
		addView(_iconView);
	
		getLabel().setTextColor(ThemeManager.currentTheme().getNativeItemTitleColor());
		getLabel().setGravity(Gravity.CENTER);
	
		overrideHighlightColor(ColorUtility.lightenOrDarkenColor(ThemeManager.currentTheme().getActionColor(), 0.2));
	
		setLabelHeightMultiplier(3.0);
	}
	
	String _title;
	
	public void setIconAndTitle(PathIcon icon, String title)
	{
		_icon = icon;
		// A null icon or an icon color of 0 leaves the icon view's current color in place.
		if (_icon != null && _icon.color != 0)
		{
			_iconView.setIconColor(ColorUtility.convertToNative(_icon.color));
		}
	
		_title = title;
		_iconView.setIcon(_icon);
		if (_title != null)
		{
			getLabel().setText(_title);
		}
		else
		{
			getLabel().setText("");
		}
		_iconView.render(false);
	}
	
	@Override
	public void sizeChanged(int w, int h)
	{
		if (_title == null)
		{
			setCornerRadiusPercent(0.5);
		}
		else
		{
			setCornerRadiusPercent(0.1);
		}
	
		super.sizeChanged(w, h);
	
		// The icon is 60% of the height: h=100 gives iconSize 60.
		int iconSize = (int)((double)h * 0.6);
	
		if (_title != null)
		{
			getLabel().calculateSizeToFit();
			int labelHeight = getLabel().getCalculatedHeight();
			// The gap is equal on the top and left, so the icon sits square against the left edge:
			// with h=100 it is 50-30=20, placing the icon at (20,20) with size 60x60.
			int padding = h / 2 - iconSize / 2;
			measureView(_iconView, padding, padding, iconSize, iconSize);
	
			measureView(getLabel(), 0, h / 2 - labelHeight / 2, w, labelHeight);
		}
		else
		{
			measureView(_iconView, w / 2 - iconSize / 2, h / 2 - iconSize / 2, iconSize, iconSize);
			measureView(getLabel(), 0, 0, 0, 0);
		}
	}
}
