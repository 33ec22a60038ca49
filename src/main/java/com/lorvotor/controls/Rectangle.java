/*
 * A Shape that stores two radius values, each through a setter that returns the value it stored,
 * and accepts bounds in arrange.
 */
package com.lorvotor.controls;

class Rectangle extends Shape
{
    private double _radiusX;
    public double setRadiusX(double value)
    {
        
        this._radiusX = value;
return value;
    }

    public double getRadiusX()
    {
        return this._radiusX;
    }

    private double _radiusY;
    public double setRadiusY(double value)
    {
        
        this._radiusY = value;
return value;
    }

    public double getRadiusY()
    {
        return this._radiusY;
    }

    public Rectangle()
    {
    }


    private Rect _rect = new Rect(0, 0, 0, 0);

    public void arrange(Rect bounds)
    {
    }
}
