/*
 * Lists the band colors, each with a fixed integer code from 0 to 6 that matches its declaration
 * order. BandColorExtenstions maps these colors to hex strings.
 */
package com.lorvotor.controls;

public enum BandColor
{
    NONE(0),
    BLUE(1),
    GRAY(2),
    GREEN(3),
    RED(4),
    YELLOW(5),
    WHITE(6);

    private int _value;

    private BandColor(int value)
    {
        _value = value;
    }

    public int getValue() 
    { 
        return _value; 
    }
    
    /**
     * Reverse lookup for getValue; codes outside 0..6 return null rather than throwing, so callers
     * must check the result.
     */
    public static BandColor valueOf(int value)
    {
        BandColor e;
        
        switch(value)
        {
            case 0:
                e = BandColor.NONE;
                break;
            case 1:
                e = BandColor.BLUE;
                break;
            case 2:
                e = BandColor.GRAY;
                break;
            case 3:
                e = BandColor.GREEN;
                break;
            case 4:
                e = BandColor.RED;
                break;
            case 5:
                e = BandColor.YELLOW;
                break;
            case 6:
                e = BandColor.WHITE;
                break;
            default:
                e = null;
        }
        
        return e;
    }
}
