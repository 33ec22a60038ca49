/*
 * Button that shows a menu item's icon and name in the theme's regular font.
 */
package com.lorvotor.controls;

public class OverflowMenuItemView extends PathIconLabelButton
{
	OverflowMenuItem _item;
	
	public OverflowMenuItem setItem(OverflowMenuItem value)
	{
		_item = value;
		
		// A null item is stored, but the icon and text stay as they were.
		if (_item != null)
		{
			setIcon(_item.icon);
			setText(_item.name);
		}
		
		return value;
	}
	
	public OverflowMenuItem getItem()
	{
		return _item;
	}
	
	@Override
	public void setup()
	{
		super.setup();
	
		setFont(16.0f, ThemeManager.currentTheme().getRegularFont());
	}
}
