/*
 * Ties three imagery styles to the fixed integer codes in the nested Type constants; each constant
 * stores its code, and valueOf(int) maps a code back.
 */
package com.lorvotor.controls;

public enum MapImagerySet
{
	STANDARD(Type.STANDARD),
	SATELLITE(Type.SATELLITE),
	HYBRID(Type.HYBRID);

	private int _value;

    private MapImagerySet(int value)
    {
        _value = value;
    }

    public int getValue()
    {
        return _value;
    }

    /**
     * Any code other than 0, 1 or 2 falls through the switch and returns null, so valueOf(5) gives
     * null; this int overload sits beside the valueOf(String) that Java generates.
     */
    public static MapImagerySet valueOf(int value)
    {
        MapImagerySet result = null;
        switch(value) 
        {
            case Type.STANDARD:
                result = STANDARD;
                break;
            case Type.SATELLITE:
                result = SATELLITE;
                break;
            case Type.HYBRID:
                result = HYBRID;
                break;
        }
        return result;
    }

    public interface Type
    {
            public static final int STANDARD = 0;
            public static final int SATELLITE = 1;
            public static final int HYBRID = 2;
    }
}
