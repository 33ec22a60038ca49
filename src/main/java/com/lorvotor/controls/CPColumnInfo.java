package com.lorvotor.controls;

/**
 * Plain holder for one column's width rule, resolved pixel width, offset, index and spacing.
 */
public class CPColumnInfo {
    public int actualWidth;
    public int offset;
    public int index;
	public CPColumnWidth width;
	public int spacing;
}
