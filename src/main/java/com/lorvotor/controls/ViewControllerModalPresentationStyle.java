package com.lorvotor.controls;

public enum ViewControllerModalPresentationStyle
{
	/**
	 * Presents the view filling the entire screen.
	 *
	 */
	FULL_SCREEN(0),
	
	/**
	 * On tablets, presents the view as a centered form over a dimmed background.
     * On phones, presents the view filling the entire screen.
	 *
	 */
	FORM_SHEET(2),
	 
	/**
	 * Presents the view inside the current view, in front of its content.
	 */
	 CURRENT_CONTEXT(3),
	 
	 /**
	 * Presents the view over the current view. The view that is current will still be shown, without being replaced.
	 */
	 OVER_CURRENT_CONTEXT(4);
    
    
    ViewControllerModalPresentationStyle(int value)
    {
        _value = value;
    }
    
    private int _value;
    public int getValue()
    {
    	return _value;
    }
    
    /**
     * The numbering has a gap: 1 has no constant, and both it and any other unknown value return
     * null.
     */
    public static ViewControllerModalPresentationStyle valueOf(int value)
    {
    	ViewControllerModalPresentationStyle val = null;
    	switch (value)
    	{
    	case 0:
    		val = FULL_SCREEN;
    		break;
    	case 2:
    		val = FORM_SHEET;
    		break;
    	case 3:
    		val = CURRENT_CONTEXT;
    		break;
    	case 4:
    		val = OVER_CURRENT_CONTEXT;
    		break;
    	}
    	return val;
    }
}
