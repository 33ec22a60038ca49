package com.lorvotor.mobilechart;

/**
 * All indexes start at 0, which is also a valid index, so an unset path looks like the first item.
 */
public class ItemPath { 

    /// Index of series.
    public int seriesIndex;

    /// Index of item.
    public int itemIndex;

    /// Used only in column charts to indicate which subseries the hit occurred in.
    public int sideBySideIndex;
}
