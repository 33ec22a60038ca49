package com.lorvotor.controls;

import android.graphics.Canvas;

/**
 * Freehand stroke annotation. addPenPoint collects points in parent coordinates while growing the
 * bounds, scalePenPointsToLocalView turns them into fractions of the view's size, and draw strokes
 * the polyline. In edit mode draw uses the stored coordinates minus the offset; afterwards it
 * multiplies the fractions by the view's width and height, so scaling belongs after the view has
 * its final size.
 */
public class CPFreeFormPenAnnotation extends CPAnnotationBase {

    private double[] _pointsX;
    private double[] _pointsY;
    /**
     * Top-left of the bounds, subtracted from every point when drawing and when scaling.
     */
    private double _offsetX;
    private double _offsetY;

    public CPFreeFormPenAnnotation() {
        super();
        icon = UIPathIcons.icons().getFreeFormPenIcon();
        annotationType = AnnotationMode.FREE_FORM_PEN;
        _pointsX = new double[0];
        _pointsY = new double[0];

        _offsetX = 0;
        _offsetY = 0;

        _descriptor = "Pen Annotation";
    }

    public void addPenPoint(double pointX, double pointY) {

        int c = _pointsX.length;

        // A point within 5 units of the previous one is dropped, which thins out dense touch
        // input.
        int minimumStrokeDelta = 5;
        if (c > 0) {

            //minimum stroke delta needed before allowing a new point
            double prevPointX = _pointsX[c - 1];
            double prevPointY = _pointsY[c - 1];

            double dist = Math.sqrt(Math.pow((pointX - prevPointX), 2) + Math.pow((pointY - prevPointY), 2));
            if (dist <= minimumStrokeDelta) {
                return;
            }
        }

        _pointsX = ArrayUtility.addToArray(pointX, _pointsX);
        _pointsY = ArrayUtility.addToArray(pointY, _pointsY);

        float newPointX = (float) pointX;
        float newPointY = (float) pointY;
        float padding = CPAnnotationViewController.MAX_STROKE_THICKNESS;
        // First point: the -1 width set by the base constructor marks empty bounds, which start
        // here as a zero-size rect at the point.
        if(_boundsWithinParentView.width == -1){
            _boundsWithinParentView = new CPRect(newPointX,newPointY,0,0);
        }
        else{

            // Grows the bounds to keep the point plus padding inside. With a padding of 10, bounds
            // (100,100,0,0) and point (120,90) give width 30 and height 20, then y moves to 80, so
            // the bounds become (100,80,30,20) and the offset (100,80).
            float compareWidth = (newPointX-padding) < _boundsWithinParentView.x ?
                    _boundsWithinParentView.x-newPointX+_boundsWithinParentView.width+padding :
                    newPointX+padding-_boundsWithinParentView.x;


            _boundsWithinParentView.width = Math.max(_boundsWithinParentView.width,compareWidth);


            float compareHeight = (newPointY-padding) < _boundsWithinParentView.y ?
                    _boundsWithinParentView.y-newPointY+_boundsWithinParentView.height+padding :
                    newPointY+padding-_boundsWithinParentView.y;

            _boundsWithinParentView.height = Math.max(_boundsWithinParentView.height,compareHeight);

            _boundsWithinParentView.x = Math.min(_boundsWithinParentView.x,newPointX-padding);
            _boundsWithinParentView.y = Math.min(_boundsWithinParentView.y,newPointY-padding);

            _offsetX = _boundsWithinParentView.x;
            _offsetY = _boundsWithinParentView.y;
        }
    }

    public void scalePenPointsToLocalView() {

        int w = getCurrentWidth();
        int h = getCurrentHeight();

        for (int i = 0; i < _pointsX.length; i++) {
            // Maps each point to a 0..1 fraction of the current width and height, then clears the
            // offset and leaves edit mode; running it again divides the fractions again.
            _pointsX[i]  = (_pointsX[i]-_offsetX)/w;
            _pointsY[i]  = (_pointsY[i]-_offsetY)/h;
        }
        _offsetX = 0;
        _offsetY = 0;

        _isInEditMode = false;
    }

    @Override
    public CPRect calculateBoundsWithinParent(float parentWidth, float parentHeight) {
        // Returns the bounds grown by addPenPoint, ignoring startPoint, endPoint and the parent
        // size.
        return _boundsWithinParentView;
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Object context) {
        // Fewer than two points draws nothing, not even the base drawing.
        if (_pointsX.length < 2) {
            return;
        }

        double startX = _pointsX[0];
        double startY = _pointsY[0];

        float w = width;
        float h = height;

        // Before scaling, the points are still parent coordinates, so a factor of 1 keeps them as
        // they are.
        if(_isInEditMode){
            w = 1;
            h = 1;
        }

        visual.saveCanvas(canvas);
        visual.resetPath(canvas);
        visual.moveTo(canvas, (float)((startX -_offsetX)*w), (float)((startY -_offsetY)*h));

        for (int i = 1; i < _pointsX.length; i++) {

            double currentX = _pointsX[i];
            double currentY = _pointsY[i];

            visual.lineTo(canvas, (float)(currentX-_offsetX)*w, (float)(currentY-_offsetY)*h);
        }
        // Stroked only: the fill color passed is 0.
        visual.fillShape(canvas,0,stroke,strokeThickness);
        visual.restoreCanvas(canvas);
        super.draw(canvas, width, height,context);
    }
}
