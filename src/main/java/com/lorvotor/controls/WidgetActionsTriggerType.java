package com.lorvotor.controls;

/**
 * Specifies the behavior for triggering the widget actions.
 */
public enum WidgetActionsTriggerType
{
   /**
    * Trigger the widget actions when the end user taps on a row in the widget when it is maximized.
    *
    */
    ROW_TAP(0),
   /**
    * Trigger the widget actions when the end user maximizes the widget.
    *
    */
    MAXIMIZE(1)
   ;
   
  
    WidgetActionsTriggerType(int value)
    {
        _value = value;
    }
    
	private int _value;
    
    public int getValue()
    {
    	return _value;
    }
    
    /**
     * Only 0 and 1 map to constants. Any other value returns null, so callers must choose their
     * own default trigger behaviour.
     */
    public static WidgetActionsTriggerType valueOf(int value)
    {
    	WidgetActionsTriggerType val = null;
    	switch (value)
    	{
    	case 0:
    		val = ROW_TAP;
    		break;
    	case 1:
    		val = MAXIMIZE;
    		break;
    	}
    	return val;
    }
}
