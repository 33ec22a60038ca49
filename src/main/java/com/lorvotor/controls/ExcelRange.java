/*
 * Rectangle of cells given by a start location and lengths along X and Y. The setters are private,
 * so the constructor fixes all four values.
 */
package com.lorvotor.controls;

public class ExcelRange
{
    public ExcelRange( int locX, int locY, int lenX, int lenY )
    {
        setLocationX( locX );
        setLocationY( locY );
        setLengthX( lenX );
        setLengthY( lenY );
    }

    private int _locationX;
    private int setLocationX( int value )
    {
        this._locationX = value;
        return value;
    }

    public int getLocationX()
    {
        return _locationX;
    }

    private int _locationY;
    private int setLocationY( int value )
    {
        this._locationY = value;
        return value;
    }

    public int getLocationY()
    {
        return _locationY;
    }

    private int _lengthX;
    private int setLengthX( int value )
    {
        this._lengthX = value;
        return value;
    }

    public int getLengthX()
    {
        return _lengthX;
    }

    private int _lengthY;
    private int setLengthY( int value )
    {
        this._lengthY = value;
        return value;
    }

    public int getLengthY()
    {
        return _lengthY;
    }

    public String toString()
    {
        // Renders as location then size, for example a range at 2,5 spanning 3 by 4 as [2,5-3x4].
        return StringHelper.format( "[{0},{1}-{2}x{3}]", getLocationX(), getLocationY(), getLengthX(), getLengthY() );
    }
}
