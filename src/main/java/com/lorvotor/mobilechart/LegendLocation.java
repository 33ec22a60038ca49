package com.lorvotor.mobilechart;

/**
 * Contains values which control the legend position of the control. 
**/
public enum LegendLocation { 
    /**
    * Indicates no legend
    **/
    /* none */	NONE(0),
    /**
    * Indicates a legend at top.
    **/
    /* top */	TOP(1),
    /**
    * Indicates a legend at left.
    **/
    /* left */	LEFT(2),
    /**
    * Indicates a legend at bottom.
    **/
    /* bottom */	BOTTOM(3),
    /**
    * Indicates a legend at right.
    **/
    /* right */	RIGHT(4); 
  
    private int _value;

    LegendLocation(int Value) { 
        _value = Value;
    }

    public int getValue() { return _value; }

    /**
     * Codes 0–4 are fixed; any other value returns null rather than throwing.
     */
    public static LegendLocation valueOf(int value) { 
        switch (value) {
        
            case 0:
                return NONE;
            
            case 1:
                return TOP;
            
            case 2:
                return LEFT;
            
            case 3:
                return BOTTOM;
            
            case 4:
                return RIGHT;
            
        }
        return null;
    }
}
