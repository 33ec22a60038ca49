/*
 * Builds a text field with a floating hint, a base underline, a focus underline that grows from
 * the centre, an optional icon and an error label below the lines. Focus, text and error changes
 * all call animateState, which animates layoutSubviews to the new state, but only after a first
 * layout has happened. Before then, sizeChanged does the first layout and replays an error shown
 * too early. calculateSizeToFit sums the same row heights that layoutSubviews places, so the two
 * must change together.
 */
package com.lorvotor.controls;

import android.graphics.Typeface;

public class MaterialEditBox extends CPViewBase
{
	/**
	 * Adds the child views in a fixed order, hooks the editor's focus and text events to this box,
	 * then applies theme colours and a regular font of size 12; setColors and setFont use _editor
	 * and _errorLabel, so they must run after those are created.
	 */
	public MaterialEditBox(boolean isPasswordBox)
	{
		super();
		_line = new CPViewBase();
		addView(_line);
		_focusLine = new CPViewBase();
		addView(_focusLine);
		_hintLabel = new CPLabel();
		addView(_hintLabel);
		_errorLabel = new CPLabel();
		_errorLabel.setText("Error");
		addView(_errorLabel);
		// A one-unit base line and a two-unit focus line, both scaled by densify for screen
		// density.
		_lineHeight = NativeUIUtility.utility().densify(1);
		_focusLineHeight = NativeUIUtility.utility().densify(2);
		_editor = isPasswordBox ? new CPPasswordBox() : new CPTextView();
		_editor.registerGotFocus(new ExecutionBlock() {
			public void invoke() {
				recievedFocus();
			}
			
		});
		_editor.registerLostFocus(new ExecutionBlock() {
			public void invoke() {
				focusLost();
			}
		});
		_editor.registerTextChanged(new ExecutionBlock() {
			public void invoke() {
				textChanged();
			}
		});
		addView(_editor);
		setBackgroundColor(ColorUtility.convertToNative(0));
		this.setColors(ThemeManager.currentTheme().getNativeMainTitleColor(), 
				ThemeManager.currentTheme().getNativeSecondaryTitleColor(), 
				ThemeManager.currentTheme().getNativeErrorColor(), 
				ThemeManager.currentTheme().getNativeActionColor());
		this.setFont(12f, ThemeManager.currentTheme().getRegularFont());
	}

    public void setKeyboardType(int keyboardType)
    {
        _editor.setKeyboardType(keyboardType);
    }

	/**
	 * Creates the icon view on the first non-null icon and removes it on null; whether _iconView
	 * exists also sets the editor's padding at the next layout.
	 */
	public void setIcon(PathIcon icon)
	{
		if (icon == null)
		{
			if (_iconView != null)
			{
				removeView(_iconView);
				_iconView = null;
			}
		}
		else
		{
			if (_iconView == null)
			{
				_iconView = new PathIconView();
				addView(_iconView);
			}
			_iconView.setIcon(icon);
		}
	}
	
	int _errorColor;
	Typeface _font;
	float _fontSize;
	float _smallerFontSize;
	PathIconView _iconView;
	CPTextView _editor;
	int _focusColor;
	int _lineHeight;
	CPLabel _hintLabel;
	int _focusLineHeight;
	CPLabel _errorLabel;
	/**
	 * Set when showError runs before the first layout, so that sizeChanged can lay out without the
	 * error and then animate it in.
	 */
	boolean _errorDelayed;
	int _calcHeight;
	int _hintColor;
	ExecutionBlock _textChangedBlock;
	boolean _hasError;
	CPViewBase _line;
	/**
	 * Stays false until layoutSubviews first runs; until then animateState draws nothing.
	 */
	boolean _hasDoneInitalLayout = false;
	CPViewBase _focusLine;
	boolean _hasFocus = false;
	double _animationDuration = 0.5;
	public CPTextView getEditor()
	{
		return _editor;
	}
	private void recievedFocus()
	{
		_hasFocus = true;
		animateState();
	}
	private void focusLost()
	{
		_hasFocus = false;
		animateState();
	}
	private void textChanged()
	{
		if (_textChangedBlock != null)
		{
			_textChangedBlock.invoke();
		}
	}
	public boolean getHasText()
	{
		String text = _editor.getText();
		// Null and empty both count as no text, which keeps the hint in its large inline position.
		return text != null && text.length() > 0;
	}
	public String getText()
	{
		return _editor.getText();
	}
	public void setText(String value)
	{
		// A null value is passed to the editor as an empty string.
		if (value == null)
		{
			value = "";
		}
		_editor.setText(value);
		animateState();
	}
	public void setHintText(String value)
	{
		_hintLabel.setText(value);
	}
	/**
	 * Non-empty text shows an error only when none is showing, so a second call with different
	 * text keeps the first message; null or empty text hides any error.
	 */
	public void showError(String errorText)
	{
		if (errorText != null && errorText.length() > 0)
		{
			if (!_hasError)
			{
				_hasError = true;
				_errorLabel.setText(errorText);
				// Before the first layout there is nothing to animate, so the error is marked for
				// sizeChanged to bring in later.
				_errorDelayed = _hasDoneInitalLayout ? false : true;
				animateState();
			}
		}
		else
		{
			if (_hasError)
			{
				hideError();
			}
		}
	}
	public void hideError()
	{
		if (_hasError)
		{
			_hasError = false;
			animateState();
		}
	}
	public void registerTextChanged(ExecutionBlock block)
	{
		_textChangedBlock = block;
	}
	public void setFont(float size, Typeface font)
	{
		// The smaller size is cut to a whole number: size 12 gives 12 × 0.85 = 10.2, stored as 10.
		_smallerFontSize = (int)(size * 0.85);
		_font = font;
		_fontSize = size;
		_editor.setFont(size, font);
		_errorLabel.setFont(_smallerFontSize, font);
	}
	public void setColors(int textColor, int hintColor, int errorColor, int focusColor)
	{
		_hintColor = hintColor;
		_focusColor = focusColor;
		_errorColor = errorColor;
		_editor.setTextColor(textColor);
		_errorLabel.setTextColor(errorColor);
		// Only the base line takes the hint colour here; the hint label's colour and the focus
		// line's colour are chosen at each layout.
		_line.setBackgroundColor(hintColor);
	}
	@Override
	public void sizeChanged( int w, int h)
	{
		super.sizeChanged( w, h);
		// An error set before the first layout is first laid out hidden and then animated in;
		// otherwise the current state is applied at once without animation.
		if (_errorDelayed && _hasError)
		{
			layoutSubviews(_hasFocus, getHasText(), false);
			animateState();
		}
		else
		{
			layoutSubviews(_hasFocus, getHasText(), _hasError);
		}
		_errorDelayed = false;
	}
	private void animateState()
	{
		this.animateState(_hasFocus, getHasText(), _hasError);
	}
	
	private void animateState(final boolean hasFocus, final boolean hasText, final boolean hasError)
	{
		class AnimateStateValues {
        	public boolean hasFocus;
        	public boolean hasText;
        	public boolean hasError;}
        final AnimateStateValues state = new AnimateStateValues();
		state.hasFocus = hasFocus;
		state.hasText = hasText;
		state.hasError = hasError;
		// Before the first layout, state changes are not drawn; sizeChanged later lays out from
		// the current fields.
		if (_hasDoneInitalLayout)
		{
			this.animate(_animationDuration, new ExecutionBlock(){
				public void invoke()
				{
					layoutSubviews(state.hasFocus, state.hasText, state.hasError);
				}
			}, null);
		}
	}
	
	private void layoutSubviews( boolean hasFocus, boolean hasText, boolean hasError)
	{
		_hasDoneInitalLayout = true;
		int w = getCurrentWidth();
		_editor.calculateSizeToFit();
		_errorLabel.calculateSizeToFit();
		// The editor row is 1.5 times the editor's fitted height, so a fitted height of 20 gives a
		// row of 30.
		int eh = (int) (_editor.getCalculatedHeight() * 1.5);
		if (_iconView != null)
		{
			_editor.setPaddingPercent( 0.85f);
		}
		else
		{
			_editor.setPaddingPercent( 0.2f);
		}
		// Padding is a share of the row height: with a row of 30, an icon gives 30 × 0.85 = 25 and
		// no icon gives 30 × 0.2 = 6, leaving editor widths of w − 50 and w − 12.
		int padding = (int)(eh * _editor.getPaddingPercent());
		int editorWidth = w - padding * 2;
		int olh = _errorLabel.getCalculatedHeight();
		int left = w / 2 - editorWidth / 2;
		int hintColor = _hasFocus ? _focusColor : _hintColor;
		_hintLabel.setTextColor(hintColor);
		int top = 0;
		// When focused or holding text, the hint floats in the top row at the smaller size;
		// otherwise the next block centres it in the editor row at full size.
		if (hasFocus || getHasText())
		{
			_hintLabel.setFont( _smallerFontSize, _font);
			this.measureView(_hintLabel, left, top, editorWidth, olh);
		}
		// The top row is reserved at the error label's height whether or not the hint floats
		// there, so the editor stays put when the hint moves.
		top += olh;
		if (!hasFocus && !getHasText())
		{
			_hintLabel.setFont( _fontSize, _font);
			_hintLabel.calculateSizeToFit();
			int hlh = _hintLabel.getCalculatedHeight();
			this.measureView(_hintLabel, left, top + eh / 2 - hlh / 2, editorWidth, hlh);
		}
		this.measureView(_editor, 0, top, w, eh);
		if (_iconView != null)
		{
			int iconSize = (int)(eh * 0.75);
			this.measureView(_iconView, 0, top + eh / 2 - iconSize / 2, iconSize, iconSize);
		}
		top += eh;
		// Centres the base line within the focus line's band: with heights 1 and 2 the offset is 2
		// / 2 − 1 / 2 = 1 − 0 = 1 in integer maths.
		this.measureView(_line, 0, top + (_focusLineHeight / 2 - _lineHeight / 2), w, _lineHeight);
		
		// The focus line is full width when focused or in error and zero width otherwise, centred
		// on w / 2 so the animation grows it from the middle; the error colour takes precedence
		// over the focus colour.
		int flw = (hasFocus || hasError) ? w : 0;
		int focusLineColor = hasError ? _errorColor : _focusColor;
		_focusLine.setBackgroundColor(focusLineColor);
		
	
		this.measureView(_focusLine, w / 2 - flw / 2, top, flw, _focusLineHeight);
		top += _focusLineHeight;
		// The error label is always placed; only the last argument changes, 1 with an error and 0
		// without.
		this.measureView(_errorLabel, left, top, editorWidth, olh, hasError ? 1 : 0);
	}
	/**
	 * Height is editor × 1.5, plus the focus-line height, plus two error-label rows: one for the
	 * floating hint and one for the error.
	 */
	@Override
	public void calculateSizeToFit()
	{
		super.calculateSizeToFit();
		_editor.calculateSizeToFit();
		_calcHeight = (int)(_editor.getCalculatedHeight() * 1.5);
		_calcHeight += _focusLineHeight;
		_errorLabel.calculateSizeToFit();
		int olh = _errorLabel.getCalculatedHeight();
		_calcHeight += olh * 2;
	}
	
	@Override
	public int getCalculatedHeight()
	{
		return _calcHeight;
	}

}
