/*
 * A cell holding a boxed value and its formatted text, with empty and total flags. The value can
 * be set alone or together with its formatted text.
 */
package com.lorvotor.controls;

public interface IDataCell
{
	Object getBoxedValue();

	String getFormattedValue();

	boolean getIsEmpty();

	boolean getIsTotal();

	void setBoxedValue(Object value);

	void setBoxedValue(Object value, String formattedValue);
}
