/*
 * Names a column and the formatting spec applied to it.
 */
package com.lorvotor.controls;

public interface IDataFormatting
{
	String getColumnName();

	FormattingSpec getFormatDescription();
}
