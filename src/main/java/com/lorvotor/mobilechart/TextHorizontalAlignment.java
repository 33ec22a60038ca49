package com.lorvotor.mobilechart;

/**
 Specifies text horizontal alignment.
 */
public enum TextHorizontalAlignment
{
    /// The text is aligned to the left of the parent.
    LEFT(0),
    /// The text is aligned horizontally in the center of the parent.
    CENTER(1);
    
    private int _value;
    
    TextHorizontalAlignment(int num)
    {
        _value = num;
    }
    public int getValue()
    {
        return _value;
    }
    /**
     * Maps a stored integer back to its constant. Only 0 and 1 are recognised; any other number
     * returns null rather than throwing.
     */
    public static TextHorizontalAlignment valueOf(int num)
    {
        TextHorizontalAlignment retVal = null;
        switch(num)
        {
            case 0:
                retVal = LEFT;
                break;
            case 1:
                retVal = CENTER;
                break;
        }
        
        return retVal;
    }

}
