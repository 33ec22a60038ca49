/*
 * Exposes a single-value radial gauge's value, colors, font and number formatting as setter and
 * getter pairs. They read and write fields of the RPGaugeSnapshot held in _lastSnapshot. Each
 * setter stores its argument and returns it unchanged. Colors are converted with ColorUtility on
 * the way in and back on the way out, so the snapshot holds the converted int, not the value the
 * caller passed.
 */
package com.lorvotor.mobilechart;

import android.graphics.Typeface;

import com.lorvotor.controls.ColorUtility;

/**
 * Base class for radial gauges that display a single value.
 *
 */
public abstract class RPGaugeBase extends AnimatedSnapshotView    
{
    /**
     * Makes the view's snapshot an RPGaugeSnapshot; every accessor below casts _lastSnapshot to
     * that type, so any other snapshot type would make them throw ClassCastException.
     */
    @Override
    protected SnapshotBase createNewSnapshot(boolean setDefaults)
    {
        return new RPGaugeSnapshot(setDefaults);
    }

    

    /**
     * Stored as given, without clamping to the min and max kept in the same snapshot.
     */
    public double setValue(double value)
    {
        ((RPGaugeSnapshot)_lastSnapshot).value = value;
        
        return value;
    }

    public double getValue()
    {
        return ((RPGaugeSnapshot)_lastSnapshot).value;
    }

    /**
     * Converted with convertToInt before storing; getValueColor applies convertToNative, so a
     * color makes a round trip through both conversions.
     */
    public int setValueColor(int value)
    {
        ((RPGaugeSnapshot)_lastSnapshot).valueColor = ColorUtility.convertToInt(value);
        
        return value;
    }

    public int getValueColor()
    {
        return ColorUtility.convertToNative(((RPGaugeSnapshot)_lastSnapshot).valueColor);
    }
    
    /**
     * Text color follows the same conversion rule as the value color.
     */
    public int setTextColor(int value)
    {
        ((RPGaugeSnapshot)_lastSnapshot).textColor = ColorUtility.convertToInt(value);
        
        return value;
    }

    public int getTextColor()
    {
        
        return ColorUtility.convertToNative(((RPGaugeSnapshot)_lastSnapshot).textColor);
    }

    public Typeface setFontName(Typeface value)
    {
        ((RPGaugeSnapshot)_lastSnapshot).fontName = value;
        
        return value;
    }

    public Typeface getFontName()
    {
        return ((RPGaugeSnapshot)_lastSnapshot).fontName;
    }
    
    public FormatSettingsNumberType setValueFormatType(FormatSettingsNumberType value)
    {
        ((RPGaugeSnapshot)_lastSnapshot).valueFormatType = value;
        return value;
    }
    public FormatSettingsNumberType getValueFormatType()
    {
        return ((RPGaugeSnapshot)_lastSnapshot).valueFormatType;
    }
    
    /**
     * Stored without a range check, so any int, negative ones included, reaches the snapshot.
     */
    public int setValueFormatFractionDigits(int value)
    {
        ((RPGaugeSnapshot)_lastSnapshot).valueFormatFractionDigits = value;
        return value;
    }
    public int getValueFormatFractionDigits()
    {
        return ((RPGaugeSnapshot)_lastSnapshot).valueFormatFractionDigits;
    }

    public FormatSettingsNegativeNumberMode setValueFormatNegativeMode(FormatSettingsNegativeNumberMode value)
    {
        ((RPGaugeSnapshot)_lastSnapshot).valueFormatNegativeMode = value;
        return value;
    }
    public FormatSettingsNegativeNumberMode getValueFormatNegativeMode()
    {
        return ((RPGaugeSnapshot)_lastSnapshot).valueFormatNegativeMode;
    }

    public boolean setValueFormatUseMKFormatting(boolean value)
    {
        ((RPGaugeSnapshot)_lastSnapshot).valueFormatUseMKFormatting = value;
        return value;
    }
    public boolean getValueFormatUseMKFormatting()
    {
        return ((RPGaugeSnapshot)_lastSnapshot).valueFormatUseMKFormatting;
    }
    
    /**
     * Backed by the snapshot field valueFormattingShowGroupingSeparator, which the matching getter
     * also reads.
     */
    public boolean setValueFormatShowGroupingSeparator(boolean value)
    {
        ((RPGaugeSnapshot)_lastSnapshot).valueFormattingShowGroupingSeparator = value;
        return value;
    }
    public boolean getValueFormatShowGroupingSeparator()
    {
        return ((RPGaugeSnapshot)_lastSnapshot).valueFormattingShowGroupingSeparator;
    }
    
    /**
     * The symbol string is stored as passed, null included.
     */
    public String setValueFormatCurrencySymbol(String value)
    {
        ((RPGaugeSnapshot)_lastSnapshot).valueFormatCurrencySymbol = value;
        return value;
    }
    public String getValueFormatCurrencySymbol()
    {
        return ((RPGaugeSnapshot)_lastSnapshot).valueFormatCurrencySymbol;
    }
}
