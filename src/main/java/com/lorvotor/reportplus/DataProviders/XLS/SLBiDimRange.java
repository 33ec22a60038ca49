/*
 * Describes a rectangular cell block by a start and a length on each of two axes, with inclusive
 * last positions; intersecting or shifting returns a new range and leaves the receiver unchanged.
 */
package com.lorvotor.reportplus.DataProviders.XLS;

import com.lorvotor.controls.ExcelRange;

public class SLBiDimRange
{
    public int locationX;
    public int locationY;
    public int lengthX;
    public int lengthY;

    public SLBiDimRange(ExcelRange range)
    {
        this(range.getLocationX(), range.getLocationY(), range.getLengthX(), range.getLengthY());
    }

    public SLBiDimRange(int x, int y, int xlen, int ylen)
    {
        this.locationX = x;
        this.locationY = y;
        this.lengthX = xlen;
        this.lengthY = ylen;
    }

    /**
     * Takes inclusive corners, so init(2, 3, 4, 5) starts at (2, 3) with both lengths 3.
     */
    public static SLBiDimRange init(int x1, int y1, int x2, int y2)
    {
        return new SLBiDimRange(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
    }

    public int lastX()
    {
        return locationX + lengthX - 1;
    }

    public int lastY()
    {
        return locationY + lengthY - 1;
    }

    public int size()
    {
        return lengthX * lengthY;
    }

    public int distanceFromOrigin()
    {
        return locationX + locationY;
    }

    /**
     * Uses the larger start and the smaller last position on each axis, so starts 0 and 2 with
     * length 3 give 2..2, one cell wide. Returns null when the ranges share no cell.
     */
    public SLBiDimRange biRangeByIntersectingWith(SLBiDimRange rng2)
    {
        int x1 = Math.max(locationX, rng2.locationX);
        int x2 = Math.min(lastX(), rng2.lastX());

        int y1 = Math.max(locationY, rng2.locationY);
        int y2 = Math.min(lastY(), rng2.lastY());

        if (x1 > x2 || y1 > y2)
             return null;
        return SLBiDimRange.init(x1, y1, x2, y2);
    }

    /**
     * lastX stays the same because the start and lengthX change by the same amount.
     */
    public SLBiDimRange biRangeByMovingInitialRowBy(int movement)
    {
        return new SLBiDimRange(locationX + movement, locationY, lengthX - movement, lengthY);
    }
}
