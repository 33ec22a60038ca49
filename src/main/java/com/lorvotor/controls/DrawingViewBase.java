/*
 * Draws custom graphics for a view whose subclasses supply the content. A subclass overrides
 * resolveDrawingInfo and draw(canvas, w, h, info). When onMeasure sees a new size it calls
 * render(true), which stores the info in _ri and invalidates; dispatchDraw then passes the
 * measured size and stored info to draw. render(width, height, info) runs the same draw into a new
 * bitmap instead. All the drawing helpers share one Paint, Path and RectF, so paint settings carry
 * from call to call. A path built with resetPath, moveTo, lineTo, cubicTo and closePath is drawn
 * by fillShape, and is lost if a shape helper resets the path in between.
 */
package com.lorvotor.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class DrawingViewBase extends CPViewBase {

    @SuppressWarnings("unused")
	public class RenderInfo {
    	int width;
    	int height;
    	Object info;
    }

	@Override
	public void setup() {
		super.setup();
		// Clears the will-not-draw flag so the framework runs this view's drawing pass instead of
		// skipping it.
		setWillNotDraw(false);
	}
	
	/**
	 * Stays null until the first render, and dispatchDraw draws nothing while it is null.
	 */
	RenderInfo _ri = null;
	/**
	 * Reads getWidth and getHeight, which are 0 before the first layout, and asks
	 * resolveDrawingInfo for fresh info. It then replaces _ri and calls invalidate so dispatchDraw
	 * runs with the new info.
	 */
	public void render(boolean async) {	
    	int w = this.getWidth();
    	int h = this.getHeight();
    	RenderInfo ri = new RenderInfo();
    	ri.width = w;
    	ri.height = h;
    	ri.info = this.resolveDrawingInfo();
    	_ri = ri;
    	this.invalidate();
	}
	
	
	// Rendering to bitmaps
	public Bitmap render(float width, float height, Object info) {
		// Sizes are truncated to ints, so 100.9 by 50.2 gives a 100 by 50 bitmap;
		// Bitmap.createBitmap throws for a width or height of 0 or less.
		Bitmap bmp = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        
        // Unlike dispatchDraw, this sets no density, clip or scale, so draw sees a plain canvas
        // the size of the bitmap.
        this.draw(canvas, (int)width, (int)height, info);
        
        return bmp;
	}
	
	/**
	 * Default returns null, so draw receives null info unless a subclass overrides this.
	 */
	public Object resolveDrawingInfo(){
		return null;
	}
	
	/**
	 * Last measured size; both start at 0, so the first measure with a nonzero size triggers a
	 * render.
	 */
	int _prevW, _prevH;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes only the size part of each spec and ignores the mode, so an UNSPECIFIED spec can
		// yield 0.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		
		// Renders again only when the size changes: measuring 200 by 100 twice gives one render,
		// and a later 200 by 120 gives another.
		if (_prevW != w || _prevH != h) {
			_prevW = w;
			_prevH = h;
			this.render(true);
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
    @Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// Draws only after render has stored info and a measure has given a positive width and
		// height.
		if (_ri != null && _prevW > 0 && _prevH > 0) {
			// Density 1 draws at full resolution instead of scaling a bitmap
			canvas.setDensity(1);
			// Clip drawing to the measured size
			canvas.clipRect(0, 0, _prevW, _prevH);
			// Scale by a negligible amount so the canvas is redrawn each time
			canvas.scale(1.00001f, 1.00001f);
			// Uses the measured size rather than getWidth and getHeight.
			this.draw(canvas, _prevW, _prevH, _ri.info);
		}
	}
    
    /**
     * Hook for subclasses: the default draws nothing, and w and h are the target size in pixels.
     */
    @SuppressWarnings("unused")
	public void draw(Canvas canvas, int w, int h, Object info) {
    	
    }
   
    /**
     * Shared by every helper: color, style, stroke width, cap, join, text size and typeface stay
     * set between calls.
     */
    private Paint _paint = new Paint();
    private Path _path = new Path();
    private RectF _pathRect = new RectF();
    
    /**
     * Uses butt caps and miter joins.
     */
    public void fillShape(Canvas canvas, int fillColor, int strokeColor, float strokeWidth) {	
    	fillShape(canvas, fillColor, strokeColor, strokeWidth, CPStrokeCap.BUTT, CPStrokeJoin.MITER);
    }
    
    public void fillShape(Canvas canvas, int fillColor, int strokeColor, float strokeWidth, CPStrokeCap strokeCap, CPStrokeJoin strokeJoin) {	
    	_paint.setAntiAlias(true);
    	
    	// A color of 0 (transparent black) means no fill.
    	if (fillColor != 0) {
    		_paint.setColor(fillColor);
	    	_paint.setStyle(Style.FILL);
	    	canvas.drawPath(_path, _paint);
    	}
    	
    	// The stroke needs both a nonzero color and a positive width. A cap or join that matches
    	// none of the branches leaves the value from an earlier call on the shared paint.
    	if (strokeColor != 0 && strokeWidth > 0) {
    		
    		if (strokeCap == CPStrokeCap.BUTT) {
    			_paint.setStrokeCap(Cap.BUTT);
    		}
    		else if ( strokeCap == CPStrokeCap.ROUND) {
    			_paint.setStrokeCap(Cap.ROUND);
    		}
    		else if (strokeCap == CPStrokeCap.SQUARE) {
    			_paint.setStrokeCap(Cap.SQUARE);
    		}
    		
    		if (strokeJoin == CPStrokeJoin.BEVEL) {
    			_paint.setStrokeJoin(Join.BEVEL);
    		}
    		else if (strokeJoin == CPStrokeJoin.MITER) {
    			_paint.setStrokeJoin(Join.MITER);
    		}
    		else if (strokeJoin == CPStrokeJoin.ROUND) {
    			_paint.setStrokeJoin(Join.ROUND);
    		}
    		
    		// The stroke is drawn after the fill, so it sits on top of the fill's edge.
    		_paint.setColor(strokeColor);
        	_paint.setStrokeWidth(strokeWidth);
        	_paint.setStyle(Style.STROKE);
        	
        	canvas.drawPath(_path, _paint);
    	}
    }
    
    public void drawImage(Canvas canvas, Bitmap image, float x, float y, float w, float h) {
    	// The destination rectangle starts at 0,0 and spans w by h truncated to ints, so placement
    	// comes from any canvas translation in effect. The null source rectangle draws the whole
    	// bitmap scaled into that area.
    	canvas.drawBitmap(image, null, new Rect(0,0,(int)w,(int)h), null);
    }
    
    public void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, int strokeColor, float strokeWidth) {
    	
    	this.saveCanvas(canvas);
    	
    	// Resetting the shared path discards any path under construction. A fill color of 0 then
    	// makes fillShape draw only the stroke.
    	_path.reset();
    	_path.moveTo(x1, y1);
    	_path.lineTo(x2, y2);
    	
		this.fillShape(canvas, 0, strokeColor, strokeWidth);
    	
    	this.restoreCanvas(canvas);
    }
    
    /**
     * Strokes an open two-segment line through three points; the path is not closed, so no line
     * joins the third point back to the first.
     */
    public void drawComplexLine(Canvas canvas, float x1, float y1, float x2, float y2, float x3, float y3, int strokeColor, float strokeWidth) {
    	
    	this.saveCanvas(canvas);
    	
    	_path.reset();
    	_path.moveTo(x1, y1);
    	_path.lineTo(x2, y2);
    	_path.lineTo(x3, y3);
    	
		this.fillShape(canvas, 0, strokeColor, strokeWidth);
    	
    	this.restoreCanvas(canvas);
    }
    

    public void drawRect(Canvas canvas, float x, float y, float w, float h, int fillColor, int strokeColor, float strokeWidth) {
    	
    	this.saveCanvas(canvas);
    	
    	_paint.setAntiAlias(true);
    	
    	if (fillColor != 0) {
    		_paint.setColor(fillColor);
        	_paint.setStyle(Style.FILL);
    		
    		// The fill covers the full x to x+w, y to y+h area.
    		canvas.drawRect(x, y, x + w, y + h, _paint);
    	}
    	
    	if (strokeColor != 0 && strokeWidth > 0) {
    		_paint.setColor(strokeColor);
        	_paint.setStrokeWidth(strokeWidth);
        	_paint.setStyle(Style.STROKE);       	
        	// Insets the stroke by half its width so it lies inside the bounds. For x=0, w=100 and
        	// strokeWidth 4, the stroke is centered on 2 and 98, so its outer edges land on 0 and
        	// 100.
        	float inset = strokeWidth / 2.0f;   	
        	canvas.drawRect(x + inset, y + inset, x + w - inset, y + h - inset, _paint);
    	}
    	
    	this.restoreCanvas(canvas);
    }
    
    
    /**
     * Unlike drawRect, the stroke is not inset, so half its width lies outside the x..x+w, y..y+h
     * bounds.
     */
    public void drawRoundedRect(Canvas canvas, float x, float y, float w, float h, float cornerRadius, int fillColor, int strokeColor, float strokeWidth) {
    	
    	this.saveCanvas(canvas);
    	
    	_paint.setAntiAlias(true);
    	
    	if (fillColor != 0) {
    		_paint.setColor(fillColor);
        	_paint.setStyle(Style.FILL);

        	// The overload taking four float coordinates needs API 21 (Lollipop), so older
        	// versions pass a RectF instead.
        	if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
        		canvas.drawRoundRect(new RectF(x, y, x + w, y + h), cornerRadius, cornerRadius, _paint);
        	}
        	else {
        		canvas.drawRoundRect(x, y, x + w, y + h, cornerRadius, cornerRadius, _paint);
        	}
    	}
    	
    	if (strokeColor != 0 && strokeWidth > 0) {
    		_paint.setColor(strokeColor);
        	_paint.setStrokeWidth(strokeWidth);
        	_paint.setStyle(Style.STROKE);  
        	    	
        	if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
        		canvas.drawRoundRect(new RectF(x, y, x + w, y + h), cornerRadius, cornerRadius, _paint);
        	}
        	else {
        		canvas.drawRoundRect(x, y, x + w, y + h, cornerRadius, cornerRadius, _paint);
        	}
    	}
    	
    	this.restoreCanvas(canvas);
    }
    
    /**
     * Does not set anti-aliasing itself; it uses whatever the shared paint was last set to. The
     * stroke is centered on the radius.
     */
    public void drawCircle(Canvas canvas, float centerX, float centerY, float radius, int fillColor, int strokeColor, float strokeWidth) {

    	this.saveCanvas(canvas);
    	
    	if (fillColor != 0) {
    		_paint.setColor(fillColor);
        	_paint.setStyle(Style.FILL);
        	
        	canvas.drawCircle(centerX, centerY, radius, _paint);
    	}
    	
    	if (strokeColor != 0 && strokeWidth > 0) {
    		_paint.setColor(strokeColor);
        	_paint.setStrokeWidth(strokeWidth);
        	_paint.setStyle(Style.STROKE);   	
        	
        	canvas.drawCircle(centerX, centerY, radius, _paint);
    	}
    	
    	this.restoreCanvas(canvas);
    }

    public void drawEllipse(Canvas canvas, float x1, float y1, float x2, float y2, int fillColor, int strokeColor, float strokeWidth) {

    	this.saveCanvas(canvas);
    	
    	_path.reset();
    	
    	// Insets the oval by half the stroke width, so the stroke stays inside x1..x2 and y1..y2.
    	// For (0,0)-(100,50) with stroke 2, the oval spans 1,1 to 99,49.
    	float inset = strokeWidth / 2.0f;  
    	_pathRect.left = x1 + inset;
    	_pathRect.top = y1 + inset;
    	_pathRect.right = x2 - inset;
    	_pathRect.bottom = y2 - inset;
    	// Sweeps just under a full turn, and close joins the two ends into a complete oval.
    	_path.arcTo(_pathRect, 0, 359.99f);
    	_path.close();
    	
    	this.fillShape(canvas, fillColor, strokeColor, strokeWidth);
    	
    	this.restoreCanvas(canvas);
    }
    
    /**
     * Draws a ring or pie segment. The radius is w/2 and the center is x+radius, y+radius, so the
     * shape is circular even when h differs from w. Angles are in degrees, measured clockwise from
     * the positive x-axis because y points down. innerExtent and outerExtent are fractions of the
     * radius. The outline runs along the outer arc, along a line to the inner arc's end point,
     * then back along the inner arc, and is closed.
     */
    public void drawSlice(Canvas canvas, float x, float y, float w, float h, float startAngle, float endAngle, float innerExtent, float outerExtent, int fillColor, int strokeColor, float strokeWidth) {
    	
    	this.saveCanvas(canvas);
    	
    	float radius = w / 2;
    	float centerX = x + radius;
    	float centerY = y + radius;
    	    	 
    	float endRadians = convertDegreesToRadians(endAngle);
    	// Java's remainder keeps the sign. A whole turn such as 0 to 360 sweeps just short of 360.
    	float sweepAngle = (endAngle - startAngle) % 360;
    	// For 0 to 360, 360 % 360 is 0, so the sweep becomes 359.99. For 30 to -330 the remainder
    	// is -0.0, which equals 0, so the sweep becomes -359.99. Equal angles keep a sweep of 0
    	// and give an empty slice.
    	if (sweepAngle == 0 && endAngle != startAngle) sweepAngle = endAngle > startAngle ? 359.99f : -359.99f;
    	
        float innerRadius = radius * innerExtent;
        float outerRadius = radius * outerExtent;

        _path.reset();

        _pathRect.left = centerX - outerRadius;
        _pathRect.right = centerX + outerRadius;
        _pathRect.top = centerY - outerRadius;
        _pathRect.bottom = centerY + outerRadius;
        _path.arcTo(_pathRect, startAngle, sweepAngle);

        // Point on the inner circle at endAngle: with center 50,50, inner radius 25 and end 90°,
        // it is (50, 75).
        _path.lineTo(translateX(centerX, innerRadius, endRadians), translateY(centerY, innerRadius, endRadians));

        _pathRect.left = centerX - innerRadius;
        _pathRect.right = centerX + innerRadius;
        _pathRect.top = centerY - innerRadius;
        _pathRect.bottom = centerY + innerRadius;
        // Runs backwards from endAngle to startAngle so the outline stays continuous. With
        // innerExtent 0 the rectangle collapses to the center point, which gives a pie wedge.
        _path.arcTo(_pathRect, endAngle, -sweepAngle);
        
        _path.close();
        
        this.fillShape(canvas, fillColor, strokeColor, strokeWidth);
    	
    	this.restoreCanvas(canvas);
    }
    
    /**
     * Centers the text in a w by h area using fontsize as raw pixels, unlike the other overload.
     * For w=200 and a measured width of 60, x is 70; for h=40 and fontsize 16, the baseline is at
     * 24.
     */
    public void drawText(Canvas canvas, String text, float w, float h, int fontColor, Typeface font, float fontsize) {
    	
    	_paint.setSubpixelText(true);
    	_paint.setColor(fontColor);
    	_paint.setStyle(Style.FILL);
    	_paint.setTextSize(fontsize);
    	_paint.setTypeface(font);
    	float txtWidth = _paint.measureText(text);   	
    	float txtHeight = fontsize;  	
    	_paint.setAntiAlias(true);
    	canvas.drawText(text, w/2 - txtWidth/2, h/2 + txtHeight/4, _paint);
    }
    
    /**
     * Truncates fontsize to an int before densify, so 12.7 is scaled as 12. The baseline sits at
     * three quarters of h below y, and w does not affect the result.
     */
    public void drawText(Canvas canvas, String text, float x, float y, float w, float h, int fontColor, Typeface font, float fontsize) {
    	
    	_paint.setSubpixelText(true);
    	_paint.setColor(fontColor);
    	_paint.setStyle(Style.FILL);
    	
    	_paint.setTextSize(NativeUIUtility.utility().densify((int)fontsize));
    	_paint.setTypeface(font);   	
    	_paint.setAntiAlias(true);
    	canvas.drawText(text, x, y + .75f * h, _paint);
    }

    float _measuredTextWidth;
    float _measuredTextHeight;
    /**
     * Stores its results in fields for getMeasuredTextWidth and getMeasuredTextHeight, so call it
     * before the getters. It also leaves the text size and typeface set on the shared paint. text
     * must not be null, because length() is called on it.
     */
    public void measureText(String text, Typeface font, float fontsize) {
		
    	// A text of exactly one space is measured as "_", so a lone space gets a visible glyph's
    	// width.
    	if (text.length() > 0 && text.equals(" ")) {
    		text = "_";
    	}
    	
    	float fontSizePixels = NativeUIUtility.utility().densify((int)fontsize);
    	
    	_paint.setTextSize(fontSizePixels);
    	_paint.setTypeface(font);
    	
    	_measuredTextWidth = _paint.measureText(text);
    	// Height is the densified font size, not a value read from font metrics.
    	_measuredTextHeight = fontSizePixels;
    }
    
    public float getMeasuredTextWidth() {
    	return _measuredTextWidth;
    }
    
    public float getMeasuredTextHeight() {
    	return _measuredTextHeight;
    }
    
    @SuppressWarnings("unused")
	public void addShadow(Canvas canvas, int shadowColor, float shadowX, float shadowY, float blurRadius) {
    }
   
	private float convertDegreesToRadians(float degrees) {
		// Multiplies by π/180; rotateCanvas relies on the inverse below to turn radians into
		// degrees.
		return degrees * (0.017453292F);
	}
	
	private float convertRadiansToDegrees(float radians) {
		return radians / (0.017453292F);
	}
	
	/**
	 * x coordinate of the point at the given angle on a circle of the given radius around x;
	 * translateY below gives the matching y.
	 */
	private float translateX(float x, float radius, float radians) {
		return (float)Math.cos(radians) * radius + x;
	}
	
	private float translateY(float y, float radius, float radians) {
		return (float)Math.sin(radians) * radius + y;
	}
	
	
	public void saveCanvas(Canvas canvas) {
		canvas.save();
	}
	
	public void restoreCanvas(Canvas canvas) {
		canvas.restore();
	}
	
	/**
	 * This and the following path helpers ignore their canvas argument and act on the shared
	 * _path; fillShape draws the result.
	 */
	public void resetPath(Canvas canvas) {
		_path.reset();
	}
	
	public void moveTo(Canvas canvas, float x, float y) {
		_path.moveTo(x,y);
	}
	
	/**
	 * Takes radians and converts them to degrees for Canvas.rotate, so π/2 becomes 90.
	 */
	public void rotateCanvas(Canvas canvas, float angle) {
		float degrees = convertRadiansToDegrees(angle);
		canvas.rotate(degrees);
	}
	
	public void translateCanvas(Canvas canvas, float x, float y) {
		canvas.translate(x,y);
	}
	
	public void lineTo(Canvas canvas, float x, float y) {
		_path.lineTo(x,y);
	}
	
	public void cubicTo(Canvas canvas, float x, float y, float x1, float y1, float x2, float y2) {
		_path.cubicTo(x, y, x1, y1, x2, y2);
	}
	
	public void closePath(Canvas canvas) {
		_path.close();
	}

	boolean _isHidden = false;
	@Override
	public void setIsHidden(boolean hidden){
		_isHidden = hidden;
		// INVISIBLE hides the view but keeps its space in the layout.
		this.setVisibility(hidden ? INVISIBLE : VISIBLE);
	}
	
	@Override
	public boolean getIsHidden(){
		return _isHidden;
	}
	
	/**
	 * No-op, as is unlock.
	 */
	public void lock() {}

	public void unlock() {}

	/**
	 * Draws a closed quadrilateral through four points, filled and stroked by fillShape. It calls
	 * canvas.save and restore directly rather than saveCanvas and restoreCanvas.
	 */
	public void drawCustomShape(Canvas canvas, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, int fillColor, int strokeColor, float strokeWidth) {
		canvas.save();
		_path.reset();
		_path.moveTo(x1, y1);
		_path.lineTo(x2, y2);
		_path.lineTo(x3, y3);
		_path.lineTo(x4, y4);
		_path.close();
		fillShape(canvas, fillColor, strokeColor, strokeWidth);
		canvas.restore();
	}

}
