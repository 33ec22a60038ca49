/*
 * Holds the settings for a map's background tiles: a tile path, an integer parameter, the map
 * provider, a key and the imagery set, each kept behind a getter and a setter with no checks.
 */
package com.lorvotor.controls;

public class MapBackgroundContentConfiguration
{
	private String _tilePath;
	/**
	 * Each setter stores the value and returns it unchanged, so a call can be used as an
	 * expression; null is accepted.
	 */
	public String setTilePath(String value)
	{
		_tilePath = value;
		return value;
	}
	public String getTilePath()
	{
		return _tilePath;
	}
	private int _parameter;
	public int setParameter( int value)
	{
		_parameter = value;
		return value;
	}
	public int getParameter()
	{
		return _parameter;
	}
	private MapProviderType _type;
	public MapProviderType setType(MapProviderType value)
	{
		_type = value;
		return value;
	}
	public MapProviderType getType()
	{
		return _type;
	}
	private String _key;
	public String setKey(String value)
	{
		_key = value;
		return value;
	}
	public String getKey()
	{
		return _key;
	}
	private MapImagerySet _imagerySet;
	public MapImagerySet setImagerySet(MapImagerySet value)
	{
		_imagerySet = value;
		return value;
	}
	public MapImagerySet getImagerySet()
	{
		return _imagerySet;
	}

}
