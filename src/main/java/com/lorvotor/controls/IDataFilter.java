/*
 * Names a column and the expression that filters it.
 */
package com.lorvotor.controls;

public interface IDataFilter
{
	String getColumnName();

	IExpressionInfo getFilterDescription();
}
