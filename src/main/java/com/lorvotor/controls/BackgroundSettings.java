/*
 * Mutable holder for background and title styling: colors and the image are kept as strings, along
 * with an opacity value and an image content mode. No validation or conversion happens; each
 * setter stores its argument and returns it, so an assignment can be used as an expression.
 */
package com.lorvotor.controls;

public class BackgroundSettings
{
    private String  _foregroundColor;
    private String  _color;
    private String  _titleBackgroundColor;
    private String  _titleTextColor;
    /**
     * Starts at 0.0 until set, because the constructor leaves every field at its Java default; the
     * string fields and _imageContentMode start as null.
     */
    private double _alpha;
    private String  _image;
    private ImageContentMode  _imageContentMode;

    public BackgroundSettings()
    {
    }

    public String setForegroundColor(String value)
    {
        _foregroundColor = value;
        return value;
    }
    public String getForegroundColor() { return  _foregroundColor; }

    public String setColor(String value)
    {
        _color = value;
        return value;
    }
    public String getColor() { return  _color; }

    public String setTitleBackgroundColor(String value)
    {
        _titleBackgroundColor = value;
        return value;
    }
    public String getTitleBackgroundColor() { return  _titleBackgroundColor; }

    public String setTitleTextColor(String value)
    {
        _titleTextColor = value;
        return value;
    }
    public String getTitleTextColor() { return  _titleTextColor; }

    public double setAlpha(double value)
    {
        _alpha = value;
        return value;
    }
    public double getAlpha() { return  _alpha; }

    public String setImage(String value)
    {
        _image = value;
        return value;
    }
    public String getImage() { return  _image; }

    public ImageContentMode setImageContentMode(ImageContentMode value)
    {
        _imageContentMode = value;
        return value;
    }
    public ImageContentMode getImageContentMode() { return  _imageContentMode; }
}
