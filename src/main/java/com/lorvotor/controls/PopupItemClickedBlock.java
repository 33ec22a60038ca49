/*
 * Callback that receives a clicked popup item and returns a boolean.
 */
package com.lorvotor.controls;

public abstract class PopupItemClickedBlock
{
	 public abstract boolean invoke(Object item);
}
