/*
 * Cache usage modes with integer codes 0 to 3. valueOf(int) maps a code back to its constant and
 * returns null for any other code, such as 4 or -1.
 */
package com.lorvotor.controls;

public enum CacheUsageMode {
	DEFAULT_MODE(0),
	REBUILD_CACHES(1),
	USE_EVEN_IF_EXPIRED(2),
	DONT_USE_CACHES(3);

	CacheUsageMode(int value)
	{
		_value = value;
	}

	private int _value;
	public int getValue() { return _value; }

	public static CacheUsageMode valueOf(int value)
	{
		switch (value)
		{
		case 0:
			return DEFAULT_MODE;

		case 1:
			return REBUILD_CACHES;

		case 2:
			return USE_EVEN_IF_EXPIRED;

		case 3:
			return DONT_USE_CACHES;

		}
		return null;
	}
}
