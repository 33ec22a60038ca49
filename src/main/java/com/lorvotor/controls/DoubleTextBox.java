/*
 * Builds a two-field input control: a first text field and a second field that is either a
 * password box with a show/hide button or a required-text box, stacked over a rounded background
 * and split by a thin separator. Text changes in either field are passed on to the one block set
 * through registerTextChanged. sizeChanged lays the parts out from the current size.
 * calculateSizeToFit caches the natural size that getCalculatedWidth and getCalculatedHeight later
 * return, so it has to run first.
 */
package com.lorvotor.controls;

import android.graphics.Typeface;

public class DoubleTextBox extends CPViewBase
{

	/**
	 * Decides the second field's type in the constructor and gates the cast in setShowHideText.
	 */
	boolean _isSecondFieldPassword;

	RoundedView _roundView;

	CPViewBase _separator;

	CPTextView _firstField;

	CPTextView _secondField;

	public DoubleTextBox(String firstFieldHint, String secondFieldHint, boolean isSecondFieldPassword, boolean isRequired, String requiredText)
	{
		_isSecondFieldPassword = isSecondFieldPassword;
		_roundView = new RoundedView();
		_roundView.backgroundColor = ThemeManager.currentTheme().getItemBackgroundColor();
		addView(_roundView);
		_separator = new CPViewBase();
		_separator.setBackgroundColor(ThemeManager.currentTheme().getNativeMainBackgroundColor());
		addView(_separator);
		_firstField = new CPTextView();
		_firstField.setTextColor(ThemeManager.currentTheme().getNativeItemTitleColor());
		_firstField.setHintTextColor(ThemeManager.currentTheme().getNativeSecondaryTitleColor());
		_firstField.setBackgroundColor(ColorUtility.convertToNative(0));
		_firstField.setHintText(firstFieldHint);
		_firstField.registerTextChanged(new ExecutionBlock()
		{
			@Override
			public void invoke()
			{
				DoubleTextBox.this.textChanged();
			}
		});
		addView(_firstField);
		// The type chosen here decides what setShowHideText may later cast the second field to.
		if (isSecondFieldPassword)
		{
			CPPasswordBox passwordField = new CPPasswordBox();
			passwordField.setUseShowHideButton(true);
			_secondField = passwordField;
		}
		else
		{
			_secondField = new RequiredTextBox();
			((RequiredTextBox)_secondField).enableRequiredText(isRequired, requiredText);
		}
		_secondField.setHintText(secondFieldHint);
		_secondField.setTextColor(ThemeManager.currentTheme().getNativeItemTitleColor());
		_secondField.setHintTextColor(ThemeManager.currentTheme().getNativeSecondaryTitleColor());
		_secondField.setBackgroundColor(ColorUtility.convertToNative(0));
		_secondField.registerTextChanged(new ExecutionBlock()
		{
			@Override
			public void invoke()
			{
				DoubleTextBox.this.textChanged();
			}
		});
		addView(_secondField);
	}

	public void setShowHideText(String show, String hide)
	{
		// The cast holds because the constructor stores a CPPasswordBox exactly when this flag is
		// true; otherwise the call does nothing.
		if (_secondField != null && _isSecondFieldPassword)
		{
			CPPasswordBox passwordField = (CPPasswordBox)_secondField;
			passwordField.setShowText(show);
			passwordField.setHideText(hide);
		}
	}

	public CPTextView getFirstField()
	{
		return _firstField;
	}

	public CPTextView getSecondField()
	{
		return _secondField;
	}

	/**
	 * The listeners of both fields end here, so a single block hears edits from either field.
	 */
	private void textChanged()
	{
		if (_textChangedBlock != null)
		{
			_textChangedBlock.invoke();
		}
	}

	ExecutionBlock _textChangedBlock;

	/**
	 * Keeps only one block, so a later call replaces the earlier one, and null stops the
	 * forwarding.
	 */
	public void registerTextChanged(ExecutionBlock block)
	{
		_textChangedBlock = block;
	}

	public boolean getIsAFieldEmpty()
	{
		// True when either field has no text.
		return _secondField.getText().length() == 0 || _firstField.getText().length() == 0;
	}

	public void setFont(float fontSize, Typeface font)
	{
		_firstField.setFont(fontSize, font);
		_secondField.setFont(fontSize, font);
	}

	public String getUserName()
	{
		return _firstField.getText();
	}

	public String getPassword()
	{
		return _secondField.getText();
	}
	@Override
	public void sizeChanged(int w, int h)
	{
		super.sizeChanged(w, h);
		// Example with w 400, h 100, and densify(1) taken as 2: padding is 20 and the separator is
		// 380 wide at x 20 and y 49. The corner radius is 9, the first field is 49 high from the
		// top, and the second field is 49 high from y 51, ending at 100. The separator ends at the
		// right edge, so it is inset only on the left.
		int padding = (int)((double)w * 0.05);
		int separatorWidth, separatorHeight, separatorStartX, separatorStartY;
		separatorHeight = NativeUIUtility.utility().densify(1);
		separatorWidth = w - padding;
		separatorStartX = padding;
		separatorStartY = (h - separatorHeight) / 2;
		_roundView.cornerRadius = (int)((double)separatorStartY * 0.2);

		measureView(_roundView, 0, 0, w, h);
		measureView(_firstField, 0, 0, w, separatorStartY);
		measureView(_separator, separatorStartX, separatorStartY, separatorWidth, separatorHeight);
		measureView(_secondField, 0, separatorStartY + separatorHeight, w, separatorStartY);
	}

	/**
	 * Cached by calculateSizeToFit and 0 until it runs.
	 */
	int _ch;

	int _cw;

	@Override
	public void calculateSizeToFit()
	{
		super.calculateSizeToFit();
		_firstField.calculateSizeToFit();
		_secondField.calculateSizeToFit();
		// Takes 2.25 times the sum of the two natural heights, so heights of 40 and 40 give 180;
		// the width is that of the wider field.
		_ch = (int)((_firstField.getCalculatedHeight() + _secondField.getCalculatedHeight()) * 2.25);
		_cw = Math.max(_firstField.getCalculatedWidth(), _secondField.getCalculatedWidth());
	}

	@Override
	public int getCalculatedWidth()
	{
		return _cw;
	}

	@Override
	public int getCalculatedHeight()
	{
		return _ch;
	}
}
