/*
 * Draws an animated touch highlight in one of three modes: a full rectangle, a centered circle, or
 * a rounded rectangle that grows from the touch point. show and hide do nothing in NONE mode.
 * resolveDrawingInfo copies progress, touch point, mode, color and radius into a CircleRenderInfo.
 * draw reads only that snapshot, fading the alpha in while showing and out while hiding.
 */
package com.lorvotor.controls;

import android.graphics.Canvas;

public class CPInteractionHighlight extends CPInteractionDrawingViewBase {
    public CPInteractionViewMode mode;
    public int color;
    public double materialCornerRadius;
    @Override
    public void show(int x, int y)
    {

       if (mode != CPInteractionViewMode.NONE)
        super.show(x, y);

    }

    @Override
    public void hide(int x, int y)
    {
        if (mode != CPInteractionViewMode.NONE)
        super.hide(x, y);
    }

    @Override
    public boolean getShouldActuallyHide()
    {
        return true;
    }

    @Override
    public void draw(Canvas canvas, int w, int h, Object info)
    {
        super.draw(canvas, w, h, info);
        double actualPercent;

        CircleRenderInfo ri = (CircleRenderInfo)info;
        CPInteractionViewMode currentMode = ri.mode;
        if (ri.isHiding)
            actualPercent = 1.0f - ri.percent;
        else
            actualPercent = ri.percent;

        int c = ri.color;
        c = ColorUtility.transitionAlpha(c, actualPercent);
        // Progress is inverted here, so p runs from 1 to 0 while showing. With a corner radius of
        // 0.1, p = 1 gives r = h * 0.5, origin at the touch point and size 0. p = 0 gives r = h *
        // 0.1, origin 0,0 and size max(w,h), clipped to w and h.
        if (currentMode == CPInteractionViewMode.MATERIAL) {
            if (ri.isHiding)
                actualPercent = ri.percent;
            else
                actualPercent = 1.0f - ri.percent;

            double targRad = (0.5f - ri.materialCornerRadius);
            float r = (float)(h * (ri.materialCornerRadius + targRad * actualPercent));
            float x = (float)(ri.x * actualPercent);
            float y = (float)(ri.y * actualPercent);
            float max = (float)Math.max(h, w);
            float size = (float)(max - max * actualPercent);
            drawRoundedRect(canvas, x, y, Math.min(size, w), Math.min(size, h), r, c, 0, 0f);
        } else if (currentMode == CPInteractionViewMode.CIRCLE) {


            float radius = (Math.min(w, h)) / 2;
            float centerX = w/2;
            float centerY = h/2;
            drawCircle(canvas, centerX, centerY, radius, c, 0, 0f);
        }

        else if (currentMode == CPInteractionViewMode.HIGHLIGHT) {
                drawRect(canvas, 0, 0, w, h, c, 0, 0f);
        }
    }

    @Override
    public Object resolveDrawingInfo()
    {
        CircleRenderInfo info = new CircleRenderInfo();
        info.percent = getPercent();
        info.x = _x;
        info.y = _y;
        info.isHiding = _isHiding;
        info.mode = mode;
        info.color = color;
        info.materialCornerRadius = materialCornerRadius;

        return info;
    }
}
