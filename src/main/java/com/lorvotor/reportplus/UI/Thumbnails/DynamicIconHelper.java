package com.lorvotor.reportplus.UI.Thumbnails;

import com.lorvotor.controls.CGSize;

/**
 * Metrics of one thumbnail drawing, worked out by DynamicIcon.draw from the size and multiplier.
 */
public class DynamicIconHelper {
    public CGSize size;
    public float multiplier;
    public float strokeThickness;
    public float pointSize;
    public int padding;
    public int axisOffset;
    public int pointSpacing;
    public int topOffset;
}
