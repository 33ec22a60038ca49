/*
 * Animates a translucent circle that grows out of a touch point when shown and shrinks back toward
 * it when hidden. show and hide record the point, set the direction flag and restart the
 * animation. resolveDrawingInfo packs the progress, the point and the direction into a
 * CircleRenderInfo, which draw turns into a radius and a centre.
 */
package com.lorvotor.controls;

import android.graphics.Canvas;

public class CircleView extends AnimatableDrawingView
{
    @Override
    public void setup()
    {
        super.setup();
        
        // Starts hidden so that the first show call is accepted.
        _isHiding = false;
        _isHidden = true;
    }
    
    @Override
    public void draw(Canvas canvas, int w, int h, Object info)
    {
        super.draw(canvas, w, h, info);
        
        CircleRenderInfo i = (CircleRenderInfo)info;
        
        // With w=100, h=50 and point (20,30), size is 200 and the origin (100,100); at percent 0.5
        // the radius is 100 and the centre is (60,65).
        float size = 2.0f * java.lang.Math.max(w, h);
        float oX = (float)(size / 2.0);
        float oY = (float)(size / 2.0);
        
        double percent = i.isHiding ? 1.0 - i.percent : i.percent;
        
        float r = (float)(size * percent);
        float dX = oX - i.x;
        float dY = oY - i.y;
        float x = (float)(i.x + dX * percent);
        float y = (float)(i.y + dY * percent);
        
        drawCircle(canvas, x, y, r, ColorUtility.createColor(80, 0, 0, 0), 0, 0.0f);
    }
    
    @Override
    public double getDuration()
    {
        return 500;
    }
    
    boolean _isHidden;
    boolean _isHiding;
    
    @Override
    public void tick(double percent)
    {
    }
    
    @Override
    public Object resolveDrawingInfo()
    {
        CircleRenderInfo i = new CircleRenderInfo();
        i.percent = getPercent();
        i.x = _x;
        i.y = _y;
        i.isHiding = _isHiding;
        return i;
    }
    
    @Override
    public void animationComplete()
    {
    }
    
    int _x;
    int _y;
    
    public void show(int x, int y)
    {
        // Repeated show or hide calls in the same state are ignored.
        if (_isHidden)
        {
            _x = x;
            _y = y;
            _isHiding = false;
            _isHidden = false;
            startWhereWeLeftOff();
        }
    }
    
    public void hide(int x, int y)
    {
        if (!_isHidden)
        {
            _x = x;
            _y = y;
            _isHiding = true;
            _isHidden = true;
            startWhereWeLeftOff();
        }
    }
}
