/*
 * Snapshot handed to CircleView.draw; resolveDrawingInfo fills only percent, x, y and isHiding.
 */
package com.lorvotor.controls;

public class CircleRenderInfo
{
    public double percent;
    public int x;
    public int y;
    public boolean isHiding;
    public double materialCornerRadius;
    public int color;
    public CPInteractionViewMode mode;
}
