/*
 * Maps three protected resource kinds to fixed integer codes, readable through getValue and turned
 * back into a constant by valueOf(int).
 */
package com.lorvotor.controls;

/**
 * @hidden 
 */
public enum ProtectedResourceType
{
	/**
	* @hidden 
	*/
	DATA_SOURCE(0),
	/**
	* @hidden 
	*/
	DASHBOARD_REPOSITORY(1),
	/**
	* @hidden 
	*/
	FILE_REPOSITORY(2);

	private int _value;
	ProtectedResourceType(int value) {
		_value = value;
	}
	public int getValue() {
		return _value;
	}

	/**
	 * Reverses getValue: codes 0, 1 and 2 give the three constants, and any other code, such as 3
	 * or -1, returns null instead of throwing, so callers must check the result.
	 */
	public static ProtectedResourceType valueOf(int value)
	{
		ProtectedResourceType type;

		switch (value)
		{
			case 0:
			type = DATA_SOURCE;
			break;
			case 1:
			type = DASHBOARD_REPOSITORY;
			break;
			case 2:
			type = FILE_REPOSITORY;
			break;
			default:
			type = null;
			break;
		}

		return type;
	}
}
