package com.lorvotor.controls;

/**
 * Enum for VerticalAlignment.
 */
public enum VerticalAlignment
{
	/**
	 * Vertical alignment for top.
	 *
	 */
    TOP(0),
    /**
     * Vertical alignment for center.
     *
     */
    CENTER(1),
    /**
     * Vertical alignment for bottom.
     *
     */
    BOTTOM(2),
    /**
     * Vertical alignment for stretch.
     *
     */
    STRETCH(3)
    ;
    
  
    VerticalAlignment(int value)
    {
        _value = value;
    }
    
    private int _value;
    public int getValue()
    {
    	return _value;
    }
    
    /**
     * Maps a stored integer back to its constant. Anything outside 0 to 3 returns null rather than
     * throwing, so callers must handle null.
     */
    public static VerticalAlignment valueOf(int value)
    {
    	VerticalAlignment val = null;
    	switch (value)
    	{
    	case 0:
    		val = TOP;
    		break;
    	case 1:
    		val = CENTER;
    		break;
    	case 2:
    		val = BOTTOM;
    		break;
    	case 3:
    		val = STRETCH;
    		break;
    	}
    	return val;
    }
}
