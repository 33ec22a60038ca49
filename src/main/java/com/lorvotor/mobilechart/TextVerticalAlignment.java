package com.lorvotor.mobilechart;

/**
 Specifies text vertical alignment.
 */
public enum TextVerticalAlignment
{
    /// The text is aligned to the top of the parent.
    TOP(0),
    /// The text is aligned vertically in the center of the parent.
    CENTER(1);
    
    private int _value;
    
    TextVerticalAlignment(int num)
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
    public static TextVerticalAlignment valueOf(int num)
    {
        TextVerticalAlignment retVal = null;
        switch(num)
        {
            case 0:
                retVal = TOP;
                break;
            case 1:
                retVal = CENTER;
                break;
        }
        
        return retVal;
    }
    
}
