/*
 * A container view that keeps a hidden flag in step with its visibility, positions children from
 * CPLayoutParams at a given percent, and captures its rendered content as a bitmap. onMeasure
 * calls measureChildren with the raw spec sizes before the base measure. measureChildren and
 * layoutChildren have empty bodies here, so onLayout positions nothing unless a subclass overrides
 * layoutChildren. Children are expected to carry CPLayoutParams: checkLayoutParams rejects other
 * types and the generate methods produce CPLayoutParams, which the cast in getParams relies on.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * UI container panel.
 * 
 * Extends InteractivePanel.
 */
public class NativePanel extends InteractivePanel {

 	boolean _isHidden;
	
	public NativePanel()
    {
		super();
    }
    
    public NativePanel(Context context) {
        super(context);
    }
    
    /**
     * Constructs a new object instance initialized with the specified parameters.
     * @param context Current context.
     * @param attrs Attributes from current context.
     */
    public NativePanel(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
    
    /**
     * Constructs a new object instance initialized with the specified parameters.
     * @param context Current context.
     * @param attrs Attributes from current context.
     * @param defStyle Style.
     */
    public NativePanel(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
    }
    
    /**
    * Sets up the panel and resets its hidden state.
    */    
    @Override
    protected void setupPanel()
    {
        super.setupPanel();

        _isHidden = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        measureChildren(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void measureChildren(int width, int height)
    {
        
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        layoutChildren();
    }

    protected void layoutChildren()
    {
    	
    }

    public void giveFocus()
    {
    	
    }

    public CPLayoutParams getParams(View view) {
        return (CPLayoutParams)view.getLayoutParams();
    }

    public void layoutChild(View child, CPLayoutParams params, double percent){
        // Every geometry value is read for the same percent; right and bottom are x plus width and
        // y plus height, e.g. x 10 and width 50 give a right edge of 60.
        child.layout(params.getX(percent), params.getY(percent), params.getX(percent)+params.getW(percent), params.getY(percent)+params.getH(percent));
        child.setAlpha((float)params.getOpacity(percent));
    }

    public void layoutChildRecursive(View child, CPLayoutParams params, double percent){
        layoutChild(child, params, percent);
        // CPViewBase children also lay out their own subtree at the same percent.
        if(child instanceof CPViewBase){
            ((CPViewBase)child).layoutChildrenRecursive(percent);
        }
    }

    protected void measureChild(View elem, int x, int y, int width, int height, double opacity){
        
    }

    @Override
    protected void measureChild(View elem, int width, int height){
        // Both dimensions use EXACTLY, so the child is forced to the given size whatever size it
        // would prefer.
        elem.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        return (p instanceof CPLayoutParams);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return new CPLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        // Only width and height carry over from foreign params; other fields are whatever that
        // CPLayoutParams constructor sets.
        return new CPLayoutParams(p.width,p.height);
    }

    public void setIsHidden(boolean hidden)
    {
    	_isHidden = hidden;
        // INVISIBLE rather than GONE, so a hidden panel still keeps its space in layout.
        setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public boolean getIsHidden()
    {
    	return _isHidden; 
    }

    public void setClipToBounds(boolean clip)
    {
        setClipChildren(clip);
    }

    public void calculateSizeToFit()
    {

    }

    public int getCalculatedWidth()
    {
    	return 0;
    }

    public int getCalculatedHeight()
    {
    	return 0;
    }

    public Bitmap captureImage()
    {
        // Must run after layout, since createBitmap rejects a zero width or height.
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        draw(c);
        return bmp;
    }
    
}
