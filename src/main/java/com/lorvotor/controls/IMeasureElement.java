/*
 * Reports whether a measure element is computed and whether it is hidden.
 */
package com.lorvotor.controls;

public interface IMeasureElement
{
	public boolean getIsComputed();
	public boolean getIsHidden();
}
