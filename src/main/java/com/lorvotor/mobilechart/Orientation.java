/*
 * Two orientations with fixed integer codes, 0 for horizontal and 1 for vertical, convertible both
 * ways.
 */
package com.lorvotor.mobilechart;

public enum Orientation {

	HORIZONTAL(0),
	VERTICAL(1);
	
	private Orientation(int value) {
        this._value = value;
    }
    private int _value;
    public int getValue() { return _value; }
    
    /**
     * Maps a code back to its constant; any code other than 0 or 1 returns null.
     */
    public static Orientation valueOf(int type) {
    	Orientation result = null;
        switch (type) {
        case (0):
        	result = HORIZONTAL;
            break;
        case (1):
        	result = VERTICAL;
            break;
        }
        return result;
    }
	
}
