/*
 * Abstract callback mapping a row and section index to an int; the datasource helper holds one as
 * rowHeightListener.
 */
package com.lorvotor.controls;

public abstract class CPGridViewRowHeightBlock
{
	public abstract int invoke(int row, int section);
}
