package com.lorvotor.controls;

import android.graphics.Canvas;

/**
 * Ellipse annotation filling its whole view. The fill alpha comes from getFillOpacity, so when
 * fill equals the all-zero color an alpha of 0 is applied.
 */
public class CPCircleAnnotation extends CPAnnotationBase {

    public CPCircleAnnotation() {
        super();
        icon = UIPathIcons.icons().getCircleIcon();
        annotationType = AnnotationMode.CIRCLE;
        _descriptor = "Circle Annotation";
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Object parameters) {
        visual.drawEllipse(canvas, 0f, 0f, width, height, ColorUtility.applyAlphaToColor(getFillOpacity(), fill),
                stroke, strokeThickness);
        super.draw(canvas, width, height, parameters);
    }

}
