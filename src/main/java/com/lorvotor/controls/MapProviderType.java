/*
 * Ties three map providers to integer codes 0 to 2 and converts a code back with valueOf(int),
 * which returns null for an unknown code.
 */
package com.lorvotor.controls;

public enum MapProviderType
{
	BING(MapProviderType.Type.BING),
	CLOUD_MADE(Type.CLOUD_MADE),
	OPEN_STREET_MAPS(Type.OPEN_STREET_MAPS);

	private int _value;

	private MapProviderType(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	public static MapProviderType valueOf(int value)
	{
		MapProviderType result = null;
		switch(value)
		{
			case Type.BING:
				result = BING;
				break;
			case Type.CLOUD_MADE:
				result = CLOUD_MADE;
				break;
			case Type.OPEN_STREET_MAPS:
				result = OPEN_STREET_MAPS;
				break;
		}
		return result;
	}

	/**
	 * Holds the codes as compile-time constants for the constructors and the switch labels; being
	 * abstract, it cannot be instantiated directly.
	 */
	public static abstract class Type
	{
		public static final int BING = 0;
		public static final int CLOUD_MADE = 1;
		public static final int OPEN_STREET_MAPS = 2;
	}
}
