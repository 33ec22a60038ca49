/*
 * Base for drawable annotations. Each one owns a CPAnnotationVisual child whose draw calls back
 * into the annotation's own draw, so subclasses override draw and paint through the visual's
 * helpers. startPoint and endPoint hold the placement: setBoundsWithinParent writes them, and
 * calculateBoundsWithinParent orders and clips them into _boundsWithinParentView. createAnnotation
 * picks the subclass for an AnnotationMode.
 */
package com.lorvotor.controls;

import android.graphics.Canvas;

public class CPAnnotationBase extends CPViewBase implements CPAnnotationVisualDelegate {
	protected CPAnnotationVisual visual;
	protected CPRect _boundsWithinParentView;
	protected String _descriptor = "default annotation";
	protected double _angle;
	protected boolean _isInEditMode;

	public int fill;
	public int stroke;


	public int fillOpacity;
	public float strokeThickness;
	public float padding;

	public PathIcon icon;
	public AnnotationMode annotationType;
	public AnnotationDelegate annotationDelegate;

	public CPPoint startPoint;
	public CPPoint endPoint;

	public double percentX;
	public double percentY;
	public double percentWidth;
	public double percentHeight;

	public CPAnnotationBase() {
		super();
		setClipToBounds(false);

		_angle = 0;
		_isInEditMode = true;

		visual = new CPAnnotationVisual();
		visual.visualDelegate = this;
		addView(visual);

		// A width of -1 marks bounds not yet set; the pen annotation checks for it to start its
		// bounds at its first point.
		_boundsWithinParentView = new CPRect(0,0,-1,-1);
	}

    public void annotationLostFocus(){

    }

    public void annotationGotFocus(){

    }

    @Override
    public void draw(Canvas canvas, int width, int height, Object context) {
    }

	public void exportAnnotationToCanvas(Canvas c,int w, int h, Object context) {
		draw(c,w, h, context);
	}

    public void render(boolean force) {
		visual.render(force);
    }

    public String getName() {
        return _descriptor;
    }

	/**
	 * startPoint and endPoint must already be assigned, since this writes into them; the end point
	 * becomes the far corner, x+width and y+height.
	 */
	public void setBoundsWithinParent(float x, float y, float width,
			float height) {
		startPoint.x = x;
		startPoint.y = y;
		endPoint.x = x + width;
		endPoint.y = y + height;

		_boundsWithinParentView = new CPRect(x, y, width, height);

	}

	/**
	 * Orders the two points so any drag direction gives a positive size, then clips to the parent.
	 * Example: start (-10,20), end (50,5), parent 40x100 gives x -10, y 5, w 60, h 15; the left
	 * clip makes w 50 and x 0, and the right clip makes w 40, so the result is (0,5,40,15).
	 */
	public CPRect calculateBoundsWithinParent(float parentWidth, float parentHeight) {
		float x = Math.min(startPoint.x, endPoint.x);
		float y = Math.min(startPoint.y, endPoint.y);
		float w = Math.abs(endPoint.x - startPoint.x);
		float h = Math.abs(endPoint.y - startPoint.y);



		if (x < 0) {
			w+=x;
			x = 0;
		}
		if ((x + w) > parentWidth)
		{
			w = parentWidth - x;
		}
		if (y < 0) {
			h +=y;
			y = 0;
		}
		if ((y + h) > parentHeight)
		{
			h = parentHeight - y;
		}
		_boundsWithinParentView = new CPRect(x,y,w,h);

		return _boundsWithinParentView;
	}

	public CPRect getBoundsWithinParent() {
		return _boundsWithinParentView;
	}

	/**
	 * Returns null for any mode without a case here.
	 */
	public static CPAnnotationBase createAnnotation(AnnotationMode annotationType) {
		CPAnnotationBase annotation = null;
		switch (annotationType) {
		case RECTANGLE:
			annotation = new CPRectAnnotation();
			break;
		case CIRCLE:
			annotation = new CPCircleAnnotation();
			break;
		case LINE:
			annotation = new CPLineAnnotation();
			break;
		case ARROW:
			annotation = new CPArrowAnnotation();
			break;
		case FREE_FORM_PEN:
			annotation = new CPFreeFormPenAnnotation();
			break;
			case LABEL:
				annotation = new CPLabelAnnotation();
				break;
		default:
			break;
		}
		return annotation;
	}

	@Override
	public void sizeChanged(int w, int h) {
		super.sizeChanged(w, h);
		// Keeps the visual filling the annotation, so draw gets the full width and height.
		measureView(visual, 0, 0, w, h);
	}

	public CPSize getMinimumSize(){
        // Three times the stroke thickness, then density-scaled; a thickness of 4 gives 12 before
        // scaling.
        int w = (int)(strokeThickness * 3);
        int h = (int)(strokeThickness * 3);
		return new CPSize(NativeUIUtility.utility().densify(w), NativeUIUtility.utility().densify(h));
	}

	public int getFillOpacity(){
		// Reports 0 when fill equals the color createColor builds from four zeros, and fillOpacity
		// otherwise.
		return fill != ColorUtility.createColor(0,0,0,0)?fillOpacity:0;
	}
}
