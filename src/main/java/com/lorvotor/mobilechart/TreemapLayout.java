package com.lorvotor.mobilechart;

/**
 * Represents the different types of layouts that the 
 *treemap can use.
 */
public enum TreemapLayout
{
	/**
	 * The explicit numbers keep getValue and valueOf(int) stable even if the constants are
	 * reordered.
	 */
	SQUARIFIED(0),
	SLICE_AND_DICE(1),
	STRIP(2);
	
	//the value for this enum
    private int _value;
    
    TreemapLayout(int value)
    {
    	 _value = value;
    }
    
    public int getValue() 
    { 
    	return _value; 
    }
    
    /**
     * Maps a number from getValue back to its constant. Any other number gives null.
     */
    public static TreemapLayout valueOf(int i) {
        TreemapLayout val = null;
        switch (i) {
            case 0: val = SQUARIFIED; break;
            case 1: val = SLICE_AND_DICE; break;
            case 2: val = STRIP; break;
           
        }
        return val;
    }
    
}
