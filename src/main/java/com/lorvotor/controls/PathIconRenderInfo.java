/*
 * Snapshot of a PathIconView's drawing state, filled by resolveDrawingInfo and read by draw.
 */
package com.lorvotor.controls;

/**
 * Drawing information for the view
 */
public class PathIconRenderInfo {
   public float rotationDegrees;
   public PathIcon icon;
   public int color;
   public boolean outlineOnly;
   public int highlightColor;
   public boolean isHighlighting;
   public double highlightPercent;
}
