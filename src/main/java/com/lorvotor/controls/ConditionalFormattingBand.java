/*
 * Holds one band's settings: type, numeric value, background and foreground colors, image name and
 * shape. Only the band type gets a default; every other field stays zero or null until set, and
 * each setter returns the value it stores.
 */
package com.lorvotor.controls;

/**
 Represents a single band in a conditional formatting specification.
 */
public class ConditionalFormattingBand
{
    public ConditionalFormattingBand()
    {
        // Starting as NUMERIC means getBandType returns a type even for a band whose type was
        // never set.
        this.setBandType(FormattingBandType.NUMERIC);
    }

    private FormattingBandType _bandType;
    public FormattingBandType setBandType(FormattingBandType value)
    {
        _bandType = value;
        return value;
    }
    public FormattingBandType getBandType()
    {
        return _bandType;
    }

    private double _value;
    public double setValue(double value)
    {
        _value = value;
        return value;
    }
    public double getValue()
    {
        return _value;
    }

    private BandColor _bandColor;
    public BandColor setBandColor(BandColor value)
    {
        _bandColor = value;
        return value;
    }
    public BandColor getBandColor()
    {
        return _bandColor;
    }

    private BandColor _foregroundColor;
    public BandColor setForegroundColor(BandColor value)
    {
        _foregroundColor = value;
        return value;
    }
    public BandColor getForegroundColor()
    {
        return _foregroundColor;
    }

    private String _imageName;
    public String setImageName(String value)
    {
        _imageName = value;
        return value;
    }
    public String getImageName()
    {
        return _imageName;
    }

    /**
     * Stays null, not ConditionalFormattingShapeType.NOT_SET, when never assigned.
     */
    private ConditionalFormattingShapeType _bandShapeType;
    public ConditionalFormattingShapeType setBandShapeType(ConditionalFormattingShapeType value)
    {
        _bandShapeType = value;
        return value;
    }
    public ConditionalFormattingShapeType getBandShapeType()
    {
        return _bandShapeType;
    }
}
