package com.lorvotor.controls;

import android.graphics.Canvas;

/**
 * Draws an arrow between opposite corners of its box, picking the corners from where endPoint lies
 * relative to startPoint, with a 45-degree slice as the head at the end.
 */
public class CPArrowAnnotation extends CPAnnotationBase {

    public CPArrowAnnotation() {
        super();
        icon = UIPathIcons.icons().getArrowIcon();
        annotationType = AnnotationMode.ARROW;
        _descriptor = "Arrow Annotation";
        padding = 20;
    }

    @Override
    public CPSize getMinimumSize(){
        // The minimum is the largest stroke plus padding on both sides, whatever the current
        // stroke is.
        return new CPSize(CPAnnotationViewController.MAX_STROKE_THICKNESS+(padding*2),CPAnnotationViewController.MAX_STROKE_THICKNESS+(padding*2));
    }
    @Override
    public void draw(Canvas canvas, int width, int height, Object parameters) {
        float maxStroke = CPAnnotationViewController.MAX_STROKE_THICKNESS;
        // Inset by padding and half the largest stroke; width and height here hold the far
        // corner's coordinates, not sizes.
        CPRect arrowRect = new CPRect(padding+(maxStroke /2), padding+(maxStroke /2), width-(maxStroke /2)-padding, height -
                (maxStroke /2)-padding);

        float arrowStartX = arrowRect.x;
        float arrowEndX = arrowRect.width;

        float arrowStartY= arrowRect.y;
        float arrowEndY = arrowRect.height;

        int totalHorizontalPadding = (int)(padding*2)+(int)strokeThickness;
        int totalVerticalPadding = (int)(padding*2)+(int)strokeThickness;




        int annotationWidth = width - totalHorizontalPadding;
        int annotationHeight = height - totalVerticalPadding;
        double diagonalDistance = Math.sqrt((double)annotationWidth*annotationWidth+annotationHeight*annotationHeight);





        // Angle of the box diagonal from the horizontal: for 300 by 400 the diagonal is 500, and
        // acos(0.6) is about 0.927 rad, or 53.13 degrees. When none of the branches below is
        // taken, the line runs top-left to bottom-right at this angle.
        _angle = Math.acos(annotationWidth/diagonalDistance);  // Internal Angle


            // End above and right of start: the line runs bottom-left to top-right, and the angle
            // becomes 2π minus the diagonal angle.
            if (this.endPoint.x > this.startPoint.x && this.endPoint.y < this.startPoint.y) {

                arrowStartX = arrowRect.x;
                arrowStartY= arrowRect.height;

                arrowEndX = arrowRect.width;
                arrowEndY = arrowRect.y;

                _angle = 2*Math.PI - _angle;

            }
            else if (this.endPoint.x < this.startPoint.x && this.endPoint.y > this.startPoint.y) {


                    // End left of and below start: the angle becomes π minus the diagonal angle.
                    arrowStartX = arrowRect.width;
                    arrowStartY= arrowRect.x;

                    arrowEndX = arrowRect.y;
                    arrowEndY = arrowRect.height;

                    _angle =Math.PI - _angle;

            }
            else if (this.endPoint.x < this.startPoint.x && this.endPoint.y < this.startPoint.y) {


                    // End left of and above start: the line runs bottom-right to top-left, and the
                    // angle becomes π plus the diagonal angle.
                    arrowStartX = arrowRect.width;
                    arrowStartY= arrowRect.height;

                    arrowEndX = arrowRect.x;
                    arrowEndY = arrowRect.y;

                    _angle =Math.PI + _angle;

            }

        float diffX = arrowEndX - arrowStartX;
        float diffY = arrowEndY - arrowStartY;

        float distance = (float) Math.sqrt((diffX*diffX) + (diffY*diffY));

        // Unit vector along the line; subtracting it below ends the line one unit short of the
        // tip.
        diffX/= distance;
        diffY/= distance;

        visual.drawLine(canvas,arrowStartX,arrowStartY,arrowEndX-diffX,arrowEndY-diffY,
                stroke,strokeThickness);

        int arrowPointDiameter = 5;

        // The head's diameter is five strokes, centred on the end point.
        float arrowPointSize = strokeThickness * arrowPointDiameter;

        double degreesAngle = (_angle * 180)/Math.PI; //convert from radians to degrees

        // Reverses the direction so the head opens back along the line: 53.13 becomes 233.13, and
        // the slice spans 22.5 degrees on either side, from 210.63 to 255.63.
        if(degreesAngle <= 180.0) {
            degreesAngle += 180.0;
        }
        else degreesAngle -= 180.0;

        double arc = 45.0;
        double quarterArc = arc/2.0;

        visual.drawSlice(canvas, arrowEndX-arrowPointSize/2, arrowEndY-arrowPointSize/2,
                arrowPointSize, arrowPointSize,(float)(degreesAngle-quarterArc),
                (float)(degreesAngle+quarterArc), 0.0f, 1.0f, stroke,stroke, strokeThickness);





        super.draw(canvas, annotationWidth , annotationHeight, parameters);
    }
}
