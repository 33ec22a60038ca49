package com.lorvotor.controls;

import android.view.Gravity;

import java.util.ArrayList;

/**
 * CPNavigationBar - a view that represents a navigation bar.
 */
public class CPNavigationBar extends CPViewBase {

	
	/**
	 * Both lists hold PathIconButton instances; the loops cast every entry to that type.
	 */
	ArrayList _leftItems;
	ArrayList _rightItems;
	CPLabel _titleLabel;
	CPViewBase _titleView;
	
	boolean _backButtonVisible;
	PathIconLabelButton _backButton;
	ExecutionBlock _backButtonHandler;
	
	int _barColor;
	int _tintColor;
	@Override
	public void setup()
	{
		super.setup();
		
		_backButtonVisible = false;
	
		_leftItems = new ArrayList();
		_rightItems = new ArrayList();
		_titleLabel = new CPLabel();
		_titleLabel.setGravity(Gravity.CENTER );
		_titleLabel.setFont( ThemeManager.currentTheme().resolveNavBarFontSize(), ThemeManager.currentTheme().resolveNavBarFont()) ;
		this.addView(_titleLabel);
		
		// The click is routed through backButtonClicked, so a handler registered later still takes
		// effect.
		_backButton = ThemeManager.currentTheme().createNavBarButton(null, UIPathIcons.icons().getBackArrowIcon(), new PointExecutionBlock() {
			
			@Override
			public void invoke(int x, int y) {
				CPNavigationBar.this.backButtonClicked();
				
			}
		});
		_backButton.setOutlineOnly(false);
		
		
		this.addView(_backButton);
		
		// Must run after the title label and back button exist, because setTintColor colours both.
		this.setBarTintColor(ThemeManager.currentTheme().getNativeNavBackgroundColor());
		this.setTintColor(ThemeManager.currentTheme().getNativeNavTitleColor());
	
	}
	
	public int setBarTintColor(int value)
	{
		_barColor = value;
		this.setBackgroundColor(_barColor);
		return value;
	}
	public int getBarTintColor()
	{
		return _barColor;
	}
	
	/**
	 * Applies to the title, the back button and every current side item. Items added later receive
	 * the colour only through another call here.
	 */
	public int setTintColor(int value)
	{
		_tintColor = value;
		_titleLabel.setTextColor(_tintColor);
		_backButton.setColor(_tintColor);
		for (int i =0; i < _leftItems.size(); i++)
		{
			PathIconButton item = (PathIconButton)_leftItems.get(i);
			item.setColor(_tintColor);
		}
		for (int i =0; i < _rightItems.size(); i++)
		{
			PathIconButton item = (PathIconButton)_rightItems.get(i);
			item.setColor(_tintColor);
		}
		return value;
	}
	
	public int getTintColor()
	{
		return _tintColor;
	}
	
	/**
	 * Provides the title label, any left and right buttons that need to be shown on the Navigation bar at the top
	 * @param title - what the title should say
	 * @param titleView - A custom view that should be used instead of a CPLabel
	 * @param leftItems - list of views representing what should be contained on the left side of the navbar
	 * @param rightItems - list of views representing what should be contained on the right side of the navbar
	 */
	public void notifyOfChange(String title, CPViewBase titleView, ArrayList leftItems, ArrayList rightItems)
	{
		// Old children are removed before the lists are cleared; otherwise they would stay
		// attached with no reference left to remove them.
		if (_titleView != null)
		{
			this.removeView(_titleView);
			_titleView = null;
		}
		if (titleView != null)
		{
			_titleView = titleView;
			this.addView(_titleView);
		}

		this.setTitle(title);
		if (_leftItems.size() > 0)
		{
			for (int i = 0; i < _leftItems.size(); i++)
			{
				PathIconButton item = (PathIconButton)_leftItems.get(i);
				this.removeView(item);
			}
		}
		if (_rightItems.size() > 0)
		{
			for (int i = 0; i < _rightItems.size(); i++)
			{
				PathIconButton item = (PathIconButton)_rightItems.get(i);
				this.removeView(item);
			}
		}
		
		_rightItems.clear();
		_leftItems.clear();
		
		boolean update = false;
		// A null list leaves that side empty.
		if (leftItems != null)
		{
			UIUtility.addRange(leftItems, _leftItems);
			for (int i = 0; i < _leftItems.size(); i++)
			{
				PathIconButton item = (PathIconButton)_leftItems.get(i);
				this.addView(item);
			}
			
			update = true;
		}

		if (rightItems != null)
		{
			UIUtility.addRange(rightItems, _rightItems);
			for (int i = 0; i < _rightItems.size(); i++)
			{
				PathIconButton item = (PathIconButton)_rightItems.get(i);
				this.addView(item);
			}
			
			update = true;
		}
		
		// Layout re-runs only when a side list was given and the bar already has a size; a
		// title-only change does not lay out here.
		if (update)
		{
			if ( getCurrentWidth() > 0 && getCurrentHeight() > 0)
			{
				this.sizeChanged(this.getCurrentWidth(), this.getCurrentHeight());
				this.layoutChildren();
			}
		}
	}

	private void setTitle(String title)
	{
		if (title != null)
		{
			_titleLabel.setText(title);
		}
		else
		{
			_titleLabel.setText("");
		}
	}

	public void addBackButtonHandler(ExecutionBlock handler)
	{
		_backButtonHandler = handler;
	}

	private void backButtonClicked()
	{
		if (_backButtonHandler != null)
		{
			_backButtonHandler.invoke();
		}
	}

	/**
	 * Tells the nav bar to show the
	 * back button.
	 */
	public void showBackButton(String text)
	{
		_backButtonVisible = true;
		_backButton.setIsHidden( false );
		if (text != null && text.length() != 0)
		{
			_backButton.setText(text);
		}
		else
		{
			// Null or empty text falls back to the default label.
			_backButton.setText("Back");
		}
		this.sizeChanged(this.getCurrentWidth(), this.getCurrentHeight());
		this.layoutChildren();
	}

	/**
	 * Tells the nav bar to hide the
	 * back button.
	 */
	public void hideBackButton()
	{
		// Already hidden means nothing to do, so no extra layout pass.
		if (_backButtonVisible)
		{
			_backButtonVisible = false;
			_backButton.setIsHidden( true );
			this.sizeChanged(this.getCurrentWidth(), this.getCurrentHeight());
			this.layoutChildren();
		}
	}

	@Override
	public void sizeChanged(int w, int h) {
		super.sizeChanged(w, h);


		if (_titleView != null)
		{
			// A custom title view replaces the label, which is hidden rather than removed.
			_titleLabel.setIsHidden(true);
			_titleView.calculateSizeToFit();
			int viewWidth = _titleView.getCalculatedWidth() ;
			int viewHeight = _titleView.getCalculatedHeight() ;
			if (viewWidth == 0 || viewHeight == 0)
			{
				// A view reporting no size gets a square at 70% of the bar height: h=44 gives
				// 30x30.
				viewHeight = (int)(h*.7);
				viewWidth = viewHeight;
			}

			this.measureView(_titleView, (w/2)-(viewWidth/2), (h/2)-(viewHeight/2), viewWidth, viewHeight);
		}
		else {

			_titleLabel.setIsHidden(false);
			_titleLabel.calculateSizeToFit();
			int lblWidth = _titleLabel.getCalculatedWidth() ;
			int lblHeight = _titleLabel.getCalculatedHeight() ;

			this.measureView(_titleLabel, (w/2)-(lblWidth/2), (h/2)-(lblHeight/2), lblWidth, lblHeight);
		}
		// Left items flow rightward from this margin after the back button; right items flow
		// leftward from the right margin.
		int border = NativeUIUtility.utility().densify(5);
		int x = border;
		if (_backButtonVisible)
		{
			_backButton.calculateSizeToFit();
			int bWidth = _backButton.getCalculatedWidth() ;
			int bHeight = _backButton.getCalculatedHeight() ;
			this.measureView(_backButton, x, (h/2)-(bHeight/2), bWidth, bHeight);

			x = x + bWidth + border;
		}

		for (int i = 0; i < _leftItems.size(); i++)
		{
			PathIconButton item = (PathIconButton)_leftItems.get(i);
			int width = this.layoutItem( item, x, h, false );
			x += width + border;
		}

		x = w - border;
		for (int i = 0; i < _rightItems.size(); i++)
		{
			PathIconButton item = (PathIconButton)_rightItems.get(i);
			int subX = this.layoutItem( item, x, h, true );
			x -= subX + border;
		}
	}
	/**
	 * With isRight, x is the item's right edge. Returns the width used, so callers can advance x.
	 */
	private int layoutItem( PathIconButton item, int x, int h, boolean isRight )
	{
		item.calculateSizeToFit() ;
			int width = item.getCalculatedWidth();
			int height = item.getCalculatedHeight();

			//if the view itself didn't report a size in the measurement, we fall back
			//to a percentage of the known height with a square size for the cell
			if (width == 0 || height == 0)
			{
				height = (int)(h*.7);
				width = height;
			}
		int finalX = isRight ? x - width : x;
		this.measureView( item, finalX, (h / 2) - (height / 2), width, height );
		return width;
	}
}
