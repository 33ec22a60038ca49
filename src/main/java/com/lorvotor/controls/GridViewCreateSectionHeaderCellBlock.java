package com.lorvotor.controls;

/** The callback body for the GridViewCreateSectionHeaderCellBlock. */
public abstract class GridViewCreateSectionHeaderCellBlock
{
	/**
	 * Returns null unless a subclass overrides it to supply the header cell for the section.
	 */
	public CPGridViewSectionHeaderCell invoke(final CPGridView gv, final int section)
	{
		return null;
	}
}
