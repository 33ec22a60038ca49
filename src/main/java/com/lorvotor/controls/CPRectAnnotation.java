/*
 * Rectangle annotation: sets its icon, RECTANGLE mode and descriptor. draw fills and strokes the
 * whole w by h area, with fill opacity applied to the fill color, then runs the base drawing on
 * top.
 */
package com.lorvotor.controls;

public class CPRectAnnotation extends CPAnnotationBase
{
    public CPRectAnnotation()
    {
        icon = UIPathIcons.icons().getSquareIcon();
        annotationType = AnnotationMode.RECTANGLE;
        _descriptor = "Rectangle Annotation";
    }

    public void draw(android.graphics.Canvas canvas, int w, int h, Object info)
    {
        visual.drawRect(canvas, 0.0f, 0.0f, w, h, ColorUtility.applyAlphaToColor(getFillOpacity(), fill), stroke, strokeThickness);
        super.draw(canvas, w, h, info);
    }
}
