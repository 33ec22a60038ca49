/*
 * Lists the two task kinds, data and download, each tied to a fixed integer code.
 */
package com.lorvotor.controls;

public enum SessionTaskType
{
    /**
     * URL Session Data Task
     */
	DATA (0),
	
	/**
	 * URL Session Download Task
	 */
    DOWNLOAD (1);
	
	private int _value;
	private SessionTaskType(int value) { 
		_value = value;
	}
	
	public int getValue() {
	   return _value;
	}

	/**
	 * Maps an integer code back to its constant; any code other than 0 or 1 yields null.
	 */
	public static SessionTaskType valueOf(int value) {   
		   switch (value) {
		      case 0:
		         return DATA;
		      case 1:
		         return DOWNLOAD;
		      default:
		         return null;
		   }	   
	   }	
}
