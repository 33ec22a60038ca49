/*
 * Shows a popup menu inside a container view that dims whatever is beneath it. showMenu unhides
 * the container, loads the items into the menu, picks a position that stays inside the container,
 * and animates the menu from a zero-size box at the given point to its full size. hideMenu
 * animates the menu back to that remembered point, then hides the container and closes the menu. A
 * click on the container or a resize dismisses the menu.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class OverflowMenuContainer extends CPViewBase
{
	OverflowMenu _menu;
	double _animationDuration;
	/**
	 * The point the last menu was shown from, which hideMenu shrinks the menu back to.
	 */
	int _originalX;
	int _originalY;
	
	@Override
	public void setup()
	{
		super.setup();
		
		setBackgroundColor(ColorUtility.convertToNative(ColorUtility.createColor(100, 0, 0, 0)));
		
		_animationDuration = 0.25;
		
		setIsHidden(true);
		
		_menu = new OverflowMenu();
		addView(_menu);
	}
	
	@Override
	public void sizeChanged(int w, int h)
	{
		super.sizeChanged(w, h);
		
		hideMenu(false);
	}
	
	@Override
	protected boolean handlesUIInteraction()
	{
		return true;
	}
	
	@Override
	protected void handleClick(int x, int y)
	{
		hideMenu(true);
	}
	
	public void showMenu(final ArrayList items, int cx, int cy, int itemW, int itemH, OverflowMenuItemClickedBlock handler, ExecutionBlock dismissed)
	{
		final ShowMenuState state = new ShowMenuState();
		
		this.bringToFront();
		
		this.setIsHidden(false);
		
		_originalX = cx;
		_originalY = cy;
		
		measureView(_menu, cx, cy, 0, 0);
		_menu.setItems(items, handler);
		_menu.calculateSizeToFit();
		
		state.w = _menu.getCalculatedWidth();
		state.h = _menu.getCalculatedHeight();
		// Tries the left of the item first: cx=300, itemW=40 and w=200 give x=80. A negative x
		// moves the menu to the right of the item, and if it then runs past the container width, x
		// falls back to 0.
		state.x = cx - itemW / 2 - state.w;
		state.y = cy;
		
		int containerWidth = this.getCurrentWidth();
		int containerHeight = this.getCurrentHeight();
		
		if (state.x < 0)
		{
			state.x = itemW / 2 + cx;
		}
		
		if (state.x + state.w > containerWidth)
		{
			state.x = 0;
		}
		
		if (state.y + state.h > containerHeight)
		{
			state.y = cy - state.h;
		}
		
		if (state.y < 0)
		{
			state.y = 0;
		}
		
		this.animate(_animationDuration, new ExecutionBlock()
		{
			@Override
			public void invoke()
			{
				measureView(_menu, state.x, state.y, state.w, state.h);
			}
		}, new ExecutionBoolBlock()
		{
			@Override
			public void invoke(boolean finished)
			{
				
			}
		});
	}
	
	public void hideMenu(boolean animated)
	{
		if (!this.getIsHidden())
		{
			if (animated)
			{
				this.animate(_animationDuration, new ExecutionBlock()
				{
					@Override
					public void invoke()
					{
						measureView(_menu, _originalX, _originalY, 0, 0);
					}
				}, new ExecutionBoolBlock()
				{
					@Override
					public void invoke(boolean finished)
					{
						setIsHidden(true);
						_menu.close();
					}
				});
			}
			else
			{
				setIsHidden(true);
				_menu.close();
			}
		}
	}
	
	class ShowMenuState
	{
		public int x;
		public int y;
		public int w;
		public int h;
	}
	
}
