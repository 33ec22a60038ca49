/*
 * Kinds of path segment, each tied to a fixed integer code that getValue returns and valueOf(int)
 * maps back.
 */
package com.lorvotor.controls;

/**
 * 
 * Used to indicate the type of path segment being added
 *
 */

enum PathSegmentType {
    
        LINE(0),
        BEZIER(1),
        POLY_BEZIER(2),
        POLY_LINE(3),
        ARC(4);
        
        private int _value;
        
        PathSegmentType(int value) {
            this._value = value;
        }    
        
        public int getValue() {
            return _value;
        }
        
        /**
         * Codes outside 0 to 4 return null instead of throwing; this overload takes an int, unlike
         * the enum's built-in valueOf(String).
         */
        public static PathSegmentType valueOf(int value) {  
            switch (value) {  
                case 0: return LINE;  
                case 1: return BEZIER;  
                case 2: return POLY_BEZIER;  
                case 3: return POLY_LINE;  
                case 4: return ARC;  
            }  
            
            return null;
        }
    
}
