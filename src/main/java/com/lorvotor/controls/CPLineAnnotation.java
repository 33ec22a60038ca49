/*
 * Draws a straight line annotation across its bounds, then lets the base class draw over it.
 */
package com.lorvotor.controls;

import android.graphics.Canvas;

public class CPLineAnnotation extends CPAnnotationBase {

    public CPLineAnnotation() {
        icon = UIPathIcons.icons().getLineIcon();
        annotationType = AnnotationMode.LINE;
        _descriptor = "Line Annotation";
        padding = 15;
    }

    @Override
    public CPSize getMinimumSize() {
        // The smallest size still fits the thickest stroke plus padding on both sides.
        return new CPSize(CPAnnotationViewController.MAX_STROKE_THICKNESS + padding * 2, CPAnnotationViewController.MAX_STROKE_THICKNESS + padding * 2);
    }

    @Override
    public void draw(Canvas canvas, int w, int h, Object info) {
        float maxStrokeThickness = CPAnnotationViewController.MAX_STROKE_THICKNESS;
        // Inset by half the maximum stroke plus padding, so any stroke stays inside; the third and
        // fourth values are the far edges.
        CPRect bounds = new CPRect(maxStrokeThickness / 2f + padding, maxStrokeThickness / 2f + padding, w - maxStrokeThickness / 2f - padding, h - maxStrokeThickness / 2f - padding);
        float startX = bounds.x;
        float endX = bounds.width;
        float startY = bounds.y;
        float endY = bounds.height;

        // When the end point is right of and above the start, or left of and below it, the line
        // runs bottom-left to top-right. Otherwise, including equal x or y, it runs top-left to
        // bottom-right.
        if ((endPoint.x > startPoint.x && endPoint.y < startPoint.y) || (endPoint.x < startPoint.x && endPoint.y > startPoint.y)) {
            startY = bounds.height;
            endY = bounds.y;
        }

        visual.drawLine(
                canvas,
                startX,
                startY,
                endX,
                endY,
                stroke,
                strokeThickness
        );


        super.draw(canvas, w, h, info);
    }
}
