package com.lorvotor.controls;

/// <summary>
/// The type to create the URLRequest as.
/// </summary>
public enum SessionType
{
    /**
     * Normal HTTP Session
     */
	NORMAL (0),
	
	/**
	 * HTTP Session suitable for Authentication
	 */
    AUTHENTICATION (1),
    
    /**
     * Background Session
     */
    BACKGROUND (2);
	
	private int _value;
	private SessionType(int value) { 
		_value = value;
	}
	
	public int getValue() {
	   return _value;
	}

	/**
	 * Maps a stored integer back to its constant. Values outside 0 to 2 give null, so callers must
	 * check for null.
	 */
	public static SessionType valueOf(int value) {	   
		switch (value) {
			case 0:
				return NORMAL;
			case 1:
				return AUTHENTICATION;
			case 2:
			    return BACKGROUND;
			default:
				return null;
		}
	}	
}
