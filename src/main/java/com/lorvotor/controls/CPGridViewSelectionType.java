package com.lorvotor.controls;

/**
 * Selection granularity for the grid. The numeric values 0 to 2 map one-to-one onto the constants.
 */
public enum CPGridViewSelectionType{

    CELL(0),
    ROW(1),
	NONE(2);
	
    /** 
       Get numeric value of this enumeration.
       @return int representing value of enum
    */
    public int getValue() {
        return _value;
    }
    
    /** 
    Get enumeration for its integer value.
    @param value CPGridViewSelectionType numeric value of enum
    @return Enum representing the value
    */
    public static CPGridViewSelectionType valueOf(int value) {
    	// Returns null for any value outside 0 to 2.
    	CPGridViewSelectionType item = null;
        switch (value) {
        	
        	case 0:
        	{
        		item = CPGridViewSelectionType.CELL;
        		break;
        	}
        	
        	case 1:
        	{
        		item = CPGridViewSelectionType.ROW;
        		break;
        	}
        	
        	case 2:
        	{
        		item = CPGridViewSelectionType.NONE;
        		break;
        	}

        }
        return item;
    }
    
    /** 
    Integer value of the Enum.
    */
    private int _value;
    
    /** 
    Constructor initializing Enum value.
    */
	private CPGridViewSelectionType(int value)
    {
        _value = value;
    }

}
