package com.lorvotor.controls;

public enum SessionResponseType
{
    /**
     * Response returned as string
     */
	STRING (0),
	
	/**
	 * Response returned as XML
	 */
    XML (1),
    
    /**
     * Response returned as JSON
     */
    JSON (2),
    
    /**
     * Response returned as data
     */
    DATA (3);
	
	private int _value;
	private SessionResponseType(int value) { 
		_value = value;
	}
	
	public int getValue() {
	   return _value;
	}

	/**
	 * Maps a stored integer back to its constant. Values outside 0 to 3 give null. The type
	 * chooses which process hook receives the response.
	 */
	public static SessionResponseType valueOf(int value) {	   
	   switch (value) {
	      case 0:
	         return STRING;
	      case 1:
	         return XML;
	      case 2:
	         return JSON;
          case 3:
             return DATA;
	      default:
	         return null;
        }
    }	
}
