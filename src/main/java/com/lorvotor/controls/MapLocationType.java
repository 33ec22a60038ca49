/*
 * Names three location modes, geocoding, one combined latitude-longitude field and separate
 * latitude and longitude fields, each tied to an integer code from the nested Type constants.
 */
package com.lorvotor.controls;

public enum MapLocationType
{
    GEOCODING(Type.GEOCODING),
    LATITUDE_LONGITUDE_SINGLE_FIELD(Type.LATITUDE_LONGITUDE_SINGLE_FIELD),
    LATITUDE_LONGITUDE_FIELDS(Type.LATITUDE_LONGITUDE_FIELDS);

	private int _value;
		
	private MapLocationType(int value)
	{
	    _value = value;
	}
	
	public int getValue()
	{
	    return _value;
	}

    /**
     * Converts a stored code back to its constant, so 1 gives LATITUDE_LONGITUDE_SINGLE_FIELD; a
     * code outside 0 to 2 yields null, which callers must handle.
     */
    public static MapLocationType valueOf(int value)
    {
        MapLocationType result = null;
        switch (value)
        {
            case Type.GEOCODING:
                result = GEOCODING;
    			break;
            case Type.LATITUDE_LONGITUDE_SINGLE_FIELD:
                result = LATITUDE_LONGITUDE_SINGLE_FIELD;
                break;
            case Type.LATITUDE_LONGITUDE_FIELDS:
                result = LATITUDE_LONGITUDE_FIELDS;
                break;
        }
        return result;
    }

    /**
     * The switch case labels need compile-time constants, so the codes live here as static final
     * ints and are not read from the enum.
     */
    public interface Type
    {
        public static final int GEOCODING = 0;
        public static final int LATITUDE_LONGITUDE_SINGLE_FIELD = 1;
        public static final int LATITUDE_LONGITUDE_FIELDS = 2;
    }
}
