package com.lorvotor.controls;

import android.view.inputmethod.EditorInfo;

/**
 * A text input view designed to hold and secure a plain-text using a bullet symbol.
 */
public class CPPasswordBox extends CPTextView
{
	/**
	 * Combines the text class with the password variation flag, so the Android input masks what is
	 * typed.
	 */
	public int resolveInputType()
	{
		return EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT;
	}
	
	/** Sets whether the UX will allow the user to show and hide the password. */
	public void setUseShowHideButton(boolean useShowHideButton) 
	{
	}
	
	/** Sets the text that is displayed when the text-box password is shown. */
	public void setShowText(String showText) 
	{
	}
	
	/** Sets the text that is displayed when the text-box password is hidden. */
	public void setHideText(String hideText) 
	{
	}
}
