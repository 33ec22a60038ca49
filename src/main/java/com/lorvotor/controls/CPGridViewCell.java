/*
 * Default grid cell that shows one centered text label and mirrors the grid's selection. A click
 * asks the owning grid to toggle this cell's path. The grid then calls setSelected, which runs the
 * subclass hooks onSelected or onUnselected, optionally inside a 0.25 second animation. Because
 * selection lives in the grid rather than the cell, onAttached restores the highlight from
 * isCellSelected and onDetached clears it.
 */
package com.lorvotor.controls;

public class CPGridViewCell extends CPGridViewCellBase
{
	public CPLabel textLabel;
	public int selectedBackgroundColor = ColorUtility.convertToNative(ColorUtility.createColor(255, 58, 190, 232));
	public int selectedTextColor = ColorUtility.convertToNative(ColorUtility.createColor(255, 0, 0, 0));
	boolean _isSelected;
	
	public CPGridViewCell(String identifier)
	{
		super(identifier);
	}
	
	public void setup()
	{
		super.setup();
		
		this.setBackgroundColor(ColorUtility.convertToNative(ColorUtility.createColor(0, 0, 0, 0)));
		
		this.textLabel = new CPLabel();
		// centered horizontally and vertically
		this.textLabel.setGravity(android.view.Gravity.CENTER);
		this.textLabel.setTextColor(ThemeManager.currentTheme().getNativeItemTitleColor());
		this.textLabel.setFont(14, ThemeManager.currentTheme().getRegularFont());
		
		this.addView(this.textLabel);
	}
	
	/**
	 * Relies on gridView and path having been assigned before the cell can be clicked.
	 */
	protected void handleClick(int x, int y)
	{
		super.handleClick(x, y);
		
		this.gridView.toggleSelectionForPath(this.path);
	}
	
	/**
	 * The label is sized to fit, then given the full width and centered vertically. With h = 40
	 * and a label height of 18, it sits at y = 20 - 9 = 11.
	 */
	public void sizeChanged(int w, int h)
	{
		super.sizeChanged(w, h);
		
		this.textLabel.calculateSizeToFit();
		int labelHeight = this.textLabel.getCalculatedHeight();
		
		this.measureView(this.textLabel,
			0, h / 2 - labelHeight / 2, w, labelHeight);
	}		

	public void setSelected(boolean select, boolean animated)
	{
		if (select)
			this.updateSelected(animated);
		else
			this.updateNotSelected(animated);
	}
	
	// To avoid confusion overriding multiple methods like this i'm using two separate
	// empty methods which just provide an around action when you set selected
	// This allows you to react to state change automatically.
	public void onSelected() 
	{ 
		//Overriden by subclasses
	}
	
	public void onUnselected()
	{
		//Overriden by subclasses
	}	
	
	/**
	 * Restores the highlight when the cell attaches at a path the grid has selected. It never
	 * clears the highlight here, and relies on onDetached having already done so.
	 */
	public void onAttached()
	{
		super.onAttached();
		
		if (this.gridView == null)
			return;
		
		boolean isCellSelected = this.gridView.isCellSelected(this.path);
		
		if (isCellSelected)
		{
			this.updateSelected(false);
			this._isSelected = true;
		}
	}
	
	/**
	 * Clears the highlight so a reused cell does not carry it to another path.
	 */
	public void onDetached()
	{
		super.onDetached();
		
		if (this._isSelected)
		{
			this.updateNotSelected(false);
			this._isSelected = false;
		}	
	}	
	
	/**
	 * The flag is set before the animation starts. The hook runs inside the animate block, so
	 * property changes made by a subclass are animated.
	 */
	private void updateSelected(boolean animated)
	{
		this._isSelected = true;
		if (animated)
		{
			this.animate(0.25, new ExecutionBlock()
			{
				public void invoke()
				{
					CPGridViewCell.this.onSelected();
				}
			}, null);
		}
		else
			this.onSelected();
	}
	
	private void updateNotSelected(boolean animated)
	{
		this._isSelected = false;
		if (animated)
		{
			this.animate(0.25, new ExecutionBlock()
			{
				public void invoke()
				{
					CPGridViewCell.this.onUnselected();
				}
			}, null);
		}
		else
			this.onUnselected();
	}	
}
