package com.lorvotor.controls;

/**
 * Enum specifying visibility.
 */
public enum Visibility
{
	/**
	 * Specifying that the object is visible.
	 *
	 */
    VISIBLE(0),
    /**
     * Specifying that the object is not visible.
     *
     */
    COLLAPSED(1)
    ;
    
  
    Visibility(int value)
    {
        _value = value;
    }
    
    private int _value;
    public int getValue()
    {
    	return _value;
    }
    
    /**
     * Only 0 and 1 are mapped. Any other value returns null, not VISIBLE.
     */
    public static Visibility valueOf(int value)
    {
    	Visibility val = null;
    	switch (value)
    	{
    	case 0:
    		val = VISIBLE;
    		break;
    	case 1:
    		val = COLLAPSED;
    		break;
    	}
    	return val;
    }
}
