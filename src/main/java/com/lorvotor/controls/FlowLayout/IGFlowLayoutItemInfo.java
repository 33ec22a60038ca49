/*
 * Holds one item's bounds rectangle together with its integer index.
 */
package com.lorvotor.controls.FlowLayout;

import com.lorvotor.controls.CGRect;

public class IGFlowLayoutItemInfo {
	public CGRect bounds;
	public int index;
}
