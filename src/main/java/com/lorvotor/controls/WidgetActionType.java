/*
 * Two kinds of widget action, each with an integer code that valueOf maps back to the constant.
 */
package com.lorvotor.controls;

public enum WidgetActionType
{
   /**
    * Open a Dashboard View 
    *
    */
    OPEN_DASHBOARD(0),
   /**
    * Open a specific URL.
    *
    */
    OPEN_URL(1)
   ;
   
 
    WidgetActionType(int value)
    {
        _value = value;
    }
    
	private int _value;
    
    public int getValue()
    {
    	return _value;
    }
    
    /**
     * Maps 0 and 1 to their constants and returns null for any other code instead of throwing.
     */
    public static WidgetActionType valueOf(int value)
    {
    	WidgetActionType val = null;
    	switch (value)
    	{
    	case 0:
    		val = OPEN_DASHBOARD;
    		break;
    	case 1:
    		val = OPEN_URL;
    		break;
    	}
    	return val;
    }
}
