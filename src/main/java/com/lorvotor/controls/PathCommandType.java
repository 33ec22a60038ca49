/*
 * Kinds of path command, each with an int code; valueOf maps codes 0 to 4 back to their constants,
 * with END as 2 and LINE as 3.
 */
package com.lorvotor.controls;

public enum PathCommandType
{
    MOVE(0),
    CURVE(1),
    END(2),
    LINE(3),
    NONE(4);
    
    PathCommandType(int value) { _value = value; }
	
    private int _value;
    public int getValue() { return _value; }
	
    public static PathCommandType valueOf(int value)
    {
        switch (value)
        {  
            case 0: return PathCommandType.MOVE;
            case 1: return PathCommandType.CURVE;
            case 2: return PathCommandType.END;
            case 3: return PathCommandType.LINE;
            case 4: return PathCommandType.NONE;
            default:
                break;
        }
		// Any code outside 0 to 4 ends up here.
		return null;
    }
}
