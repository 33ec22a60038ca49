/*
 * Callback for a chosen menu item; invoke does nothing unless overridden.
 */
package com.lorvotor.controls;

public abstract class OverflowMenuItemClickedBlock
{
	public void invoke(OverflowMenuItem item)
	{
		
	}
}
