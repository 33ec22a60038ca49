/*
 * Maps each BandColor to a CSS-style hex color string, with NONE mapped to an empty string.
 */
package com.lorvotor.controls;

public class BandColorExtenstions
{
    public static String toStringColor(BandColor value)
    {
    	String result;
        // Switching on a null enum throws NullPointerException, so value must not be null; the
        // default branch returns null for any constant not listed.
        switch (value)
        {
            case BLUE:
                result = "#9EB4DB";
            break;
            case GREEN:
                result = "#78C831";
            break;
            case RED:
                result = "#EF4641";
            break;
            case YELLOW:
                result = "#FFD751";
            break;
            case GRAY:
                result = "#AAAAAA";
            break;
            case WHITE:
                result = "#FFFFFF";
            break;
            case NONE:
                result = "";
            break;
            default:
                result = null;
        }
        return result;
    }
}
