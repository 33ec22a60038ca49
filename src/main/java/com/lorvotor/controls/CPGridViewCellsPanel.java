/*
 * Empty subclass that adds nothing to its cell panel base.
 */
package com.lorvotor.controls;

public class CPGridViewCellsPanel extends CPGridViewCellsPanelBase
{
	
}
