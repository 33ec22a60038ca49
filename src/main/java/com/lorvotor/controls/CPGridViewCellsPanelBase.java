/*
 * Panel that keeps its cells in a list as well as adding them as child views. setup must run
 * before addCell, because it creates that list.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class CPGridViewCellsPanelBase extends CPViewBase 
{
	ArrayList _cells;
	
	public void setup()
	{
		super.setup();	
		this._cells = new ArrayList();
	}
	
	public void addCell(CPGridViewCellBase cell)
	{
		this._cells.add(cell);
		this.addView(cell);
	}
	
	public ArrayList getCells()
	{
		return this._cells;
	}
}
