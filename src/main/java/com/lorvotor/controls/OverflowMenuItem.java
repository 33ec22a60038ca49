/*
 * Holds the name, icon and caller-supplied tag of one overflow menu entry.
 */
package com.lorvotor.controls;

public class OverflowMenuItem
{
	public String name;
	
	public PathIcon icon;
	
	public OverflowMenuItem(String displayName, PathIcon displayIcon, Object itemTag)
	{
		name = displayName;
		icon = displayIcon;
		tag = itemTag;
	}
	
	public Object tag;
}
