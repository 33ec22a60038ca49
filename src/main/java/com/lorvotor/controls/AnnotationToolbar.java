/*
 * Lays out a horizontal toolbar of icon buttons. Left-side buttons go into a container inside a
 * scroll view and are packed left to right. Right-side buttons sit directly on the toolbar and are
 * packed right to left from the far edge. setup must run before addButton, because setup creates
 * the scroll view, the container and both lists. Layout runs on each size change and on demand
 * through updateToolbarLayout.
 */
package com.lorvotor.controls;

public class AnnotationToolbar extends CPViewBase
{
	/**
	 * Both lists keep insertion order, and updateLayout casts every entry to PathIconButton, so
	 * only such buttons may be added.
	 */
	java.util.ArrayList _leftButtons;
	java.util.ArrayList _rightButtons;
	CPViewBase _scrollContainer;
	CPScrollView _scrollView;
	
	@Override
	public void setup()
	{
		super.setup();
		this._scrollView = new CPScrollView();
		this._scrollView.setAlwaysBounceVertical(false);
		this.addView(this._scrollView);
		this._scrollContainer = new CPViewBase();
		this._scrollView.addView(this._scrollContainer);
		this._leftButtons = new java.util.ArrayList();
		this._rightButtons = new java.util.ArrayList();
	}
	
	public void addButton(CPViewBase button, AnnotationToolbarButtonLocation location)
	{
		// Any location other than LEFT, including null, puts the button on the right side.
		if (location == AnnotationToolbarButtonLocation.LEFT)
		{
			this._leftButtons.add(button);
			this._scrollContainer.addView(button);
		}
		else
		{
			this._rightButtons.add(button);
			this.addView(button);
		}
	}
	
	public void updateToolbarLayout()
	{
		this.updateLayout(this.getCurrentWidth(), this.getCurrentHeight());
	}
	
	private void updateLayout(int w, int h)
	{
		// Buttons are three quarters of the toolbar height and centred vertically; for example h =
		// 40 gives size 30 and y = 20 - 15 = 5.
		int size = (int)((h) * .75);
		int spacing = NativeUIUtility.utility().densify(5);
		int x = spacing, y = (h / 2) - (size / 2);
		int totalLeftButtonWidth;
		int scrollbarWidth;
		for (int i = 0; i < this._leftButtons.size(); i++)
		{
			PathIconButton child = (PathIconButton)this._leftButtons.get(i);
			if (!child.getIsHidden())
			{
				int itemSize = size;
				if (child.getIsDropDownButton())
				{
					// A drop-down button gets a minimum width of one and a half times the size, so
					// 30 becomes 45; a wider fitted width still wins through Math.max.
					itemSize = (int)(itemSize * 1.5);
				}
				child.calculateSizeToFit();
				int itemWidth = Math.max(child.getCalculatedWidth(), itemSize);
				this._scrollContainer.measureView(child, x, y, itemWidth, size);
				x += spacing + itemWidth;
			}
		}
		// x now sits one spacing past the last visible left button, which is the content width the
		// left buttons need.
		totalLeftButtonWidth = x;
		x = w - spacing;
		// Walking the list backwards puts the last-added right button at the far right edge.
		for (int rightIndex = this._rightButtons.size() - 1; rightIndex >= 0; rightIndex--)
		{
			PathIconButton rightChild = (PathIconButton)this._rightButtons.get(rightIndex);
			if (!rightChild.getIsHidden())
			{
				int rightItemSize = size;
				if (rightChild.getIsDropDownButton())
				{
					rightItemSize = (int)(rightItemSize * 1.5);
				}
				rightChild.calculateSizeToFit();
				int rightItemWidth = Math.max(rightChild.getCalculatedWidth(), rightItemSize);
				x -= rightItemWidth;
				this.measureView(rightChild, x, y, rightItemWidth, size);
				x -= spacing;
			}
		}
		// The scroll view spans from 0 to one spacing left of the leftmost right button, and its
		// content is never narrower than that frame.
		scrollbarWidth = x;
		this.measureView(this._scrollView, 0, 0, scrollbarWidth, h);
		this._scrollView.setContentSize(Math.max(totalLeftButtonWidth, scrollbarWidth), h);
	}
	
	@Override
	public void sizeChanged(int w, int h)
	{
		super.sizeChanged(w, h);
		this.updateLayout(w, h);
	}
}
