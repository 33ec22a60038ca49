/*
 * Repository location kinds, each with a fixed integer code that getValue returns and valueOf(int)
 * maps back to the constant.
 */
package com.lorvotor.controls;

/** 
 Describes supported providers for repository.
*/
public enum FileLocationType
{
	FILE_SYSTEM(0),

	SHAREPOINT(1),

	DROPBOX(2),

	STORAGE(3),

	HTTP(4),

	REPOSITORY(5);

	private int _value;

	private FileLocationType(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	public static FileLocationType valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return FILE_SYSTEM;
			case 1:
				return SHAREPOINT;
			case 2:
				return DROPBOX;
			case 3:
				return STORAGE;
			case 4:
				return HTTP;
			case 5:
				return REPOSITORY;
			default:
				// Any code outside 0 to 5 gives null rather than an exception, so callers must
				// check the result.
				return null;
		}
	}
}
