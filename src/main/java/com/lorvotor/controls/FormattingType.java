package com.lorvotor.controls;

/**
 * How a FormattingSpec turns a value into text.
 */
public enum FormattingType
{
	NONE,
	NUMBER,
	CURRENCY,
	PERCENT,
	DATE_TIME,
	DATE,
	TIME
}
