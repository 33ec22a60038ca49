package com.lorvotor.mobilechart;

/**
 * Holds a series of long date values with their minimum and maximum.
 */
public class DateValueInfo {
    public long[] values;
    public long min;
    public long max;
}
