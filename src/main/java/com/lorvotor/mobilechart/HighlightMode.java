package com.lorvotor.mobilechart;

/**
 * Contains values which indicate the possible type of highlight.
 */
public enum HighlightMode { 

    /**
     * The highlight will be performed lightening the color of the item.
     * The colors are automatically chosen based on the item's color. 
     */
    /* light */ LIGHT(0),
        
    /**
     * The highlight will be performed darkening the color of the item.
     * The colors are automatically chosen based on the item's color.
     */
    /* dark */	DARK(1),

    /**
     * The highlight will be performed with user customized settings available on the adornment snapshot.
     */
    /* custom */	CUSTOM(2); 
  
    private int _value;

    HighlightMode(int Value) { 
        _value = Value;
    }

    public int getValue() { return _value; }

    /**
     * Codes 0–2 are fixed; any other value returns null rather than throwing.
     */
    public static HighlightMode valueOf(int value) { 
        switch (value) {
        
            case 0:
                return LIGHT;
            
            case 1:
                return DARK;
            
            case 2:
                return CUSTOM;
            
        }
        return null;
    }
}
