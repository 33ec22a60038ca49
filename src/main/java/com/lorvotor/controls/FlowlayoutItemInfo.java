package com.lorvotor.controls;

/** INTERNAL CLASS - A representation of a cell in a FlowLayout. Height and width are in blocks*/
public class FlowlayoutItemInfo
{

	public int height;
	public int width;
	/**
	 * row and column are the cell's top-left block. Its pixel origin is column or row times the
	 * block size.
	 */
	public int row;

	public int column;

	public int index;
}
