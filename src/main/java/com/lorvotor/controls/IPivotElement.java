/*
 * Common base for pivot dimensions and measures, carrying the name of their source column.
 */
package com.lorvotor.controls;

public interface IPivotElement
{
	String getSourceColumn();
}
