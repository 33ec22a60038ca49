/*
 * Text view that requests multi-line text input and takes its height from the inner text field's
 * measured height.
 */
package com.lorvotor.controls;

import android.text.InputType;

public class CPMultilineTextView extends CPTextView {

	@Override
	public int resolveInputType()
	{
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
	}

	@Override
	public int getCalculatedHeight() {
		return _textField.getMeasuredHeight();
	}
}
