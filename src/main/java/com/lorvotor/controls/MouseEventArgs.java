/*
 * Event data for a mouse action. It carries a Point position and an untyped original-source
 * object, both null until their setters are called; the overload that takes an element returns the
 * same stored position.
 */
package com.lorvotor.controls;

class MouseEventArgs extends EventArgs
{
    private Point _position;
    public Point setPosition(Point value)
    {
        _position = value;
        return value;
    }
    public Point getPosition()
    {
        return _position;
    }
    
    private Object _originalSource;
    public Object setOriginalSource(Object value)
    {
        _originalSource = value;
        return value;
    }
    public Object getOriginalSource()
    {
        return _originalSource;
    }
    
    public Point getPosition(UIElement relativeTo)
    {
        return getPosition();
    }
}
