/*
 * Extends CPViewBase with an item info slot and the identifier given at construction.
 */
package com.lorvotor.controls;

public class FlowLayoutItemView extends CPViewBase
{
	public FlowlayoutItemInfo info;

	public String reuseIdentifier;

	public FlowLayoutItemView(String identifier)
	{
		super();

		reuseIdentifier = identifier;
	}
}
