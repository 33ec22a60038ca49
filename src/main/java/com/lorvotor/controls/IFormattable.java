package com.lorvotor.controls;

/**
 * A value that formats itself for a format string; FormatHelper.format asks it for each "{0:format}" item.
 */
interface IFormattable
{
	String toString(String format, IFormatProvider provider);
}
