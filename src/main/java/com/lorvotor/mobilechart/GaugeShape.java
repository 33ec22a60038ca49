/*
 * Enumerates the marker shapes a gauge can use, each bound to a fixed integer code from 0 to 6
 * that getValue returns and valueOf(int) maps back to the constant.
 */
package com.lorvotor.mobilechart;

public enum GaugeShape { 

        /*none*/	NONE(0),
        /*circle*/	CIRCLE(1),
        /*dash*/	DASH(2),
        /*arrowUp*/	ARROW_UP(3),
        /*arrowRight*/	ARROW_RIGHT(4),
        /*arrowDown*/	ARROW_DOWN(5),
        /*arrowLeft*/	ARROW_LEFT(6); 
  
        private int _value;
    
        GaugeShape(int Value) { 
            _value = Value;
    	}
    
        public int getValue() { return _value; }
    
        /**
         * Overloads the built-in valueOf(String) to look up by integer code; any code outside 0 to
         * 6 returns null rather than throwing, so callers must check the result.
         */
        public static GaugeShape valueOf(int value) { 
            switch (value) {
            
                case 0:
                    return NONE;
                
                case 1:
                    return CIRCLE;
                
                case 2:
                    return DASH;
                
                case 3:
                    return ARROW_UP;
                
                case 4:
                    return ARROW_RIGHT;
                
                case 5:
                    return ARROW_DOWN;
                
                case 6:
                    return ARROW_LEFT;
                
            }
            return null;
        }
}
