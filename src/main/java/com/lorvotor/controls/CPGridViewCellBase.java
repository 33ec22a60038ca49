/*
 * Base for reusable grid cells. It holds the reuse identifier passed at construction, the path and
 * owning grid, which are public and not assigned here, and a frame saved through storeFrame.
 * onAttached and onDetached are empty hooks for subclasses.
 */
package com.lorvotor.controls;

public class CPGridViewCellBase extends CPInteractionView
{
	private String _identifier;
	public CPCellPath path;
	public CPGridView gridView;
	
	int _x;
	int _y;
	int _w;
	int _h;
	
	public CPGridViewCellBase(String identifier)
	{
		this._identifier = identifier;
	}
	
	public String getIdentifier()
	{
		return this._identifier;
	}
	
	public void onAttached()
	{
	}
	
	public void onDetached()
	{
	}
	
	public void storeFrame(int x, int y, int w, int h)
	{
		this._x = x;
		this._y = y;
		this._w = w;
		this._h = h;
	}

	public int getFrameX()
	{
		return this._x;
	}

	public int getFrameY()
	{
		return this._y;
	}
	
	public int getFrameW()
	{
		return this._w;
	}
	
	public int getFrameH()
	{
		return this._h;
	}
}
