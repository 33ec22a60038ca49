package com.lorvotor.controls;

/** The base class for path icon buttons. */
public class PathIconButton extends CPInteractionView
{
	/** The constructor */
	public PathIconButton() { }

	/** Another constructor */
	public PathIconButton(boolean isDropDown)
	{
		if (isDropDown)
		{
			_dropDownArrow = new PathIconView();
			_dropDownArrow.outlineOnly = false;
			_dropDownArrow.setIcon(UIPathIcons.icons().getDropDownArrowIcon());
			addView(_dropDownArrow);
		}
	}

	/** Set up the properties etc */
	@Override
	public void setup()
	{
		super.setup();

		// -1 means no fixed size, so size and layout fall back to the percent-based and base-class
		// values.
		_iconSize = -1;

		// The icon and drop-down colors start out equal.
		_dropDownColor = _color = ColorUtility.createColor(255, 0, 0, 0);

		_icon = new PathIconView();

		// By default the icon spans 92.5% of the button's smaller side.
		_iconPercentSize = 0.925;

		addView(_icon);
	}

	/** See PathIconView.getDisableShowHideAnimation() */
	public boolean setDisableShowHideAnimation(boolean value)
	{
		_icon.setDisableShowHideAnimation(value);
		return value;
	}

	/** See PathIconView.getDisableShowHideAnimation() */
	public boolean getDisableShowHideAnimation()
	{
		return _icon.getDisableShowHideAnimation();
	}

	/** Rotates the icon. */
	public void rotateIcon(float degrees)
	{
		_icon.setRotation(degrees);
	}

	protected int getColor()
	{
		return _color;
	}

	/** Sets the path icon. */
	public void setIcon(PathIcon icon)
	{
		_icon.setIcon(icon);
	}

	/** Redraws the icon */
	public void update()
	{
		_icon.render(true);
	}

	/** Sets the color of the icon. */
	public void setColor(int color)
	{
		// The stored color is converted, while the icon gets the raw argument. enable() converts
		// the stored value back with convertToNative.
		_color = ColorUtility.convertToInt(color);
		_icon.setIconColor(color);
		_icon.render(true);
	}

	/** Sets the color of the drop-down arrow. */
	public void setDropDownColor(int color)
	{
		// Does nothing on non-drop-down buttons, and the color is not kept for later.
		if (_dropDownArrow != null)
		{
			_dropDownColor = ColorUtility.convertToInt(color);
			_dropDownArrow.setIconColor(color);
			_dropDownArrow.render(true);
		}
	}

	/** Indicates if the button is a drop-down button. */
	public boolean getIsDropDownButton() { return _dropDownArrow != null; }

	protected PathIconView _icon;
	protected PathIconView _dropDownArrow;

	/** See PathIconView.outlineOnly */
	public void setOutlineOnly(boolean outlineOnly)
	{
		_icon.outlineOnly = outlineOnly;
	}

	int _color;

	int _dropDownColor;

	double _iconPercentSize;

	/** Sets the size of the icon as a fraction of the button's smallest dimension. */
	public double setIconPercentSize(double value)
	{
		_iconPercentSize = value;
		return value;
	}

	/** Gets the size of the icon as a fraction of the button's smallest dimension. */
	public double getIconPercentSize() { return _iconPercentSize; }

	int _iconSize;

	/** Sets a fixed size for the icon itself. */
	public void setIconSize(int iconSize)
	{
		_iconSize = iconSize;
	}

	/** Returns the fixed icon size if set, or a size derived from baseSize otherwise */
	public int resolveIconSize(int baseSize)
	{
		// Example: baseSize 40, percent 0.925, padding 2 gives (int)(37 - 4) = 33.
		return _iconSize != -1 ? _iconSize : (int)(baseSize * getIconPercentSize() - iconPadding * 2);
	}

	/** Padding around the icon. Twice this value is subtracted from the icon size. */
	public int iconPadding;

	/** Lays out the sub-views when the button changes size. */
	@Override
	public void sizeChanged(int w, int h)
	{
		super.sizeChanged(w, h);

		int iconSize = resolveIconSize(Math.min(w, h));

		// Example: w 100, h 40, padding 0 gives iconSize 37 and x = 50 - 18 = 32.
		int x = w / 2 - iconSize / 2;

		if (_dropDownArrow != null)
		{
			// With a drop-down, the icon is halved and centred in the left quarter, with the arrow
			// right after it. Example: 37 becomes 18, x = 25 - 9 = 16, and the arrow sits at x 34.
			iconSize = iconSize / 2;
			x = w / 4 - iconSize / 2;
			measureView(_dropDownArrow, x + iconSize, h / 2 - iconSize / 2, iconSize, iconSize);
		}
		measureView(_icon, x, h / 2 - iconSize / 2, iconSize, iconSize);
	}

	/** Resolves colors based on the transition percentage */
	public int resolveTransitionColor(double percent, boolean isShowing)
	{
		// Showing blends from the base color toward the highlight color; hiding blends the other
		// way.
		return isShowing ? ColorUtility.transitionColor(_color, getActualHighlightColor(), percent) :
				ColorUtility.transitionColor(getActualHighlightColor(), _color, percent);
	}

	/** Shows the button */
	@Override
	protected void show(int x, int y)
	{
		super.show(x, y);

		_icon.highlightColor = getActualHighlightColor();
		_icon.show(x, y);

		if (_dropDownArrow != null)
		{
			_dropDownArrow.highlightColor = getActualHighlightColor();
			_dropDownArrow.show(x, y);
		}
	}

	/** Hides the button */
	@Override
	protected void hide(int x, int y)
	{
		super.hide(x, y);

		_icon.highlightColor = getActualHighlightColor();
		_icon.hide(x, y);

		if (_dropDownArrow != null)
		{
			_dropDownArrow.highlightColor = getActualHighlightColor();
			_dropDownArrow.hide(x, y);
		}
	}

	/** Whether entering the button with the mouse triggers the highlight. */
	public boolean highlightOnHover;

	public boolean getMouseEnterTriggersHighlight() { return highlightOnHover; }

	/** Enables the button */
	public void enable()
	{
		super.enable();

		// Restores the stored colors, undoing disable(), which dims the icons without changing
		// _color or _dropDownColor.
		_icon.setIconColor(ColorUtility.convertToNative(getColor()));

		if (_dropDownArrow != null)
		{
			_dropDownArrow.setIconColor(ColorUtility.convertToNative(_dropDownColor));
		}
	}

	/** Disables the button */
	public void disable()
	{
		super.disable();

		_icon.setIconColor(ColorUtility.convertToNative(ColorUtility.lightenOrDarkenColor(getColor(), 0.5)));

		if (_dropDownArrow != null)
		{
			_dropDownArrow.setIconColor(ColorUtility.convertToNative(ColorUtility.lightenOrDarkenColor(_dropDownColor, 0.5)));
		}
	}

	/** Gets the calculated width */
	public int getCalculatedWidth()
	{
		// With a fixed size, a drop-down button reserves two icon widths for the icon and the
		// arrow.
		return _iconSize != -1 ? (_dropDownArrow != null ? _iconSize * 2 : _iconSize) : super.getCalculatedWidth();
	}

	/** Gets the calculated height */
	public int getCalculatedHeight()
	{
		return _iconSize != -1 ? _iconSize : super.getCalculatedHeight();
	}
}
