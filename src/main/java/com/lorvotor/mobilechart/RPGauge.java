package com.lorvotor.mobilechart;

import com.lorvotor.controls.ColorUtility;

/**
 * A radial gauge component which allows you to interpolate around a user defined range. For example, a car odometer has a range of 0 to about 9000 analog or 9999 digital.
 *
 */
public class RPGauge extends RPGaugeBase
{   
    // region Initialization

    /**
     * Adds the gauge layer to the canvas.
     */
    @Override
    protected void setup()
    {
        super.setup();
        
        this.canvas.getLayers().add(new RPGaugeLayer());        
    }

    public double setMax(double value)
    {
        ((RPGaugeSnapshot)_lastSnapshot).max = value;                
        // min and max are stored as given, and nothing here compares them.
        return value;
    }

    public double getMax()
    {
        return ((RPGaugeSnapshot)_lastSnapshot).max;
    }

    public double setMin(double value)
    {
        ((RPGaugeSnapshot)_lastSnapshot).min = value;        
        return value;
    }

    public double getMin()
    {
        return ((RPGaugeSnapshot)_lastSnapshot).min;
    }
    
    public int setNonValueColor(int val)
    {
        ((RPGaugeSnapshot)_lastSnapshot).nonValueColor = ColorUtility.convertToInt(val);
        // The stored color is converted by convertToInt, while the argument is returned as passed.
        // getNonValueColor converts it back to native form.
        return val;
    }
    
    public int getNonValueColor()
    {
        return ColorUtility.convertToNative(((RPGaugeSnapshot)_lastSnapshot).nonValueColor);
    }
    
    // endregion Initialization    
} // RPGauge
