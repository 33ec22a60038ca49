/*
 * An Android View that holds an ordered list of layers. refresh stores the chart info object and
 * an offset derived from the zoom scale, then invalidates the view. draw renders each non-hidden
 * layer in list order, each between save and restore, once info has been set. The scale rect holds
 * the zoom position and size as fractions.
 */
package com.lorvotor.mobilechart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.lorvotor.controls.CPRect;
import com.lorvotor.controls.UIApplication;

import java.util.ArrayList;

public class CanvasView extends View {

	/**
	 * Uses the application context from UIApplication.
	 */
	public CanvasView()
	{
		super(UIApplication.getAppContext());
		setupInternal();
	}
	public CanvasView(Context context) {
		super(context);
		setupInternal();
	}

	public CanvasView(Context context, AttributeSet attrs) {
		super(context,attrs);
		setupInternal();
	}

	public CanvasView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);

		setupInternal();
	}

	private void setupInternal()
	{
		// The guard keeps setup from running twice. Calling the public setup again replaces the
		// layer list, scale and renderer.
		if (!_isSetup)
		{
			this.setup();
		}
	}

	boolean _isSetup;
	public void setup()
	{
		_isSetup = true;

		_layers = new ArrayList<Layer>();
		_scale = new CPRect(0,0,1,1);

		_renderer = new SingleDispatchRenderer();
	}
	
	public void setScale(float x, float y, 
			float width, float height)
	{
    	_scale.x = x;
    	_scale.y = y;
    	_scale.width = width;
    	_scale.height = height;
	}
	
	public CPRect getScale()
	{
		// Returns a copy, so changing the result does not change the view's scale.
		return new CPRect(_scale.x,_scale.y,_scale.width,_scale.height);
	}

    ArrayList<Layer> _layers;
    public ArrayList<Layer> getLayers() { 
    	return _layers; 
    }
    public void setLayers(ArrayList<Layer> value) { 
    	_layers = value;
	}
        
    CPRect _scale;
    SingleDispatchRenderer _renderer;
    
    /**
     * Offset = frame size times scale size times scale position. For example, width 400,
     * scale.width 2 and scale.x 0.25 give 800 × 0.25 = 200.
     */
    public void refresh(boolean isPan, Object info)
    {
    	CPRect zoomScale = this._scale;

        int frameWidth = this.getWidth();
        int frameHeight = this.getHeight();

        float scaledWidth = frameWidth * zoomScale.width;
        float scaledHeight = frameHeight * zoomScale.height;

        float tempX = scaledWidth * zoomScale.x;
        float tempY = scaledHeight * zoomScale.y;
        
        this._width = frameWidth;
		this._height = frameHeight;
		this._x = tempX;
		this._y = tempY;

        _info = info;
        invalidate();
    }    
    
    Object _info;
	float _x;
	float _y;
	int _width;
	int _height;
	
	@Override
	public void draw(Canvas canvas) {
		
		// Until refresh supplies info, nothing is drawn, not even the View's own content.
		if (_info != null)
		{
			
			super.draw(canvas);
	    	
	 	    canvas.setDensity(1);
	 	    
		    //clip canvas to enforce frame... 
	 	    canvas.clipRect(0, 0, this._width, this._height);
	 	    
	 	    //near-identity scale
		    canvas.scale(1.00001f, 1.00001f);
		    
		    for (Layer layer : _layers) {
		        if (layer.hidden)
		            continue;
		        
		        // save and restore stop one layer's clip and transforms from affecting the next
		        // layer.
		        canvas.save();
		        layer.render(canvas, this._x, this._y, this._width, this._height, _info);
		        canvas.restore();
		    }
		}
	}
}
