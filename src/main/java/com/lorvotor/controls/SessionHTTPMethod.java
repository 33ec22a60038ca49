package com.lorvotor.controls;

/** Enumeration of HTTP method
*/
public enum SessionHTTPMethod
{
    /**
     * HTTP GET Method
     */
	GET (0),
	
	/**
	 * HTTP POST Method
	 */
    POST (1),
    
    /**
     * HTTP DELETE Method
     */
    DELETE (2),
    
    /**
     * HTTP PUT Method
     */
    PUT (3),
    
    /**
     * HTTP PATCH Method
     */
    PATCH (4);
	
	private int _value;
	private SessionHTTPMethod(int value) { 
		_value = value;
	}
	
	public int getValue() {
	   return _value;
	}

	/**
	 * Maps a stored integer back to its constant. Any value outside 0 to 4 gives null rather than
	 * throwing, so callers must check for null.
	 */
	public static SessionHTTPMethod valueOf(int value) {	
		switch (value) {
			case 0:
				return GET;
			case 1:
				return POST;
			case 2:
				return DELETE;
			case 3:
				return PUT;
			case 4:
				return PATCH;
			default:
				return null;
		}
	}	
}
