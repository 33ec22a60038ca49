/*
 * Stores the setup of a map visualization: which columns supply location (a geocoded column,
 * separate latitude and longitude columns, or one combined column), which columns give the label
 * and the value, a value colour, the location mode and the background tile settings.
 * getColumnNameReferences gathers every configured column name so callers of VisualizationSettings
 * can see which columns the map reads. getVisualizationType reports the fixed name MAP.
 */
package com.lorvotor.controls;

public class MapVisualizationSettings extends VisualizationSettings
{
	public static final String VisualizationName = "MAP";
	public String getVisualizationType()
	{
		return VisualizationName;
	}
	
	/**
	 * Checks the six column-name fields one after another, skipping null or empty names, and the
	 * contains check keeps a name from being added twice, so if latitude and display both name
	 * "Lat" it appears once.
	 */
	@Override
	public IList__1<String> getColumnNameReferences()
	{
		HashSet__1<String> columnNames = new HashSet__1<String>(new TypeInfo(String.class));
		if(!StringHelper.isNullOrEmpty(getGeolocationColumnName()) && !columnNames.contains(getGeolocationColumnName()))
		{
			columnNames.add(getGeolocationColumnName());
		}
		if(!StringHelper.isNullOrEmpty(getLatitudeColumnName()) && !columnNames.contains(getLatitudeColumnName()))
		{
			columnNames.add(getLatitudeColumnName());
		}
		if(!StringHelper.isNullOrEmpty(getLongitudeColumnName()) && !columnNames.contains(getLongitudeColumnName()))
		{
			columnNames.add(getLongitudeColumnName());
		}
		if(!StringHelper.isNullOrEmpty(getLatitudeLongitudeColumnName()) && !columnNames.contains(getLatitudeLongitudeColumnName()))
		{
			columnNames.add(getLatitudeLongitudeColumnName());
		}
		if(!StringHelper.isNullOrEmpty(getDisplayColumnName()) && !columnNames.contains(getDisplayColumnName()))
		{
			columnNames.add(getDisplayColumnName());
		}
		if(!StringHelper.isNullOrEmpty(getDisplayValueColumnName()) && !columnNames.contains(getDisplayValueColumnName()))
		{
			columnNames.add(getDisplayValueColumnName());
		}
		
		// Converts the set to the IList__1 type the override must return; when no column name is
		// set, the set is empty and so is the result.
		return EnumerableLinq.toList(new TypeInfo(String.class), columnNames);
	}
	
	/**
	 * The location mode is stored independently of the column names, so getColumnNameReferences
	 * reports every non-empty name whatever mode is set.
	 */
	private MapLocationType _locationType;
	public MapLocationType setLocationType( MapLocationType value)
	{
		_locationType = value;
		return value;
	}
	public MapLocationType getLocationType()
	{
		return _locationType;
	}

	public static final String KLatColumnName = "AUTO_LATITUDE";
	public static final String KLngColumnName = "AUTO_LONGITUDE";
	public static final String KLatLngColumnName = "AUTO_LATITUDE_LONGITUDE";
			
	/**
	 * Null until a configuration is set; the getter returns what was stored.
	 */
	private MapBackgroundContentConfiguration _backgroundContentConfiguration;
	public MapBackgroundContentConfiguration setBackgroundContentConfiguration(MapBackgroundContentConfiguration value)
	{
		_backgroundContentConfiguration = value;
		return value;
	}
	public MapBackgroundContentConfiguration getBackgroundContentConfiguration()
	{
		return _backgroundContentConfiguration;
	}
	private String _geolocationColumnName;
	public String setGeolocationColumnName(String value)
	{
		_geolocationColumnName = value;
		return value;
	}
	public String getGeolocationColumnName()
	{
		return _geolocationColumnName;
	}
	private String _latitudeColumnName;
	public String setLatitudeColumnName(String value)
	{
		_latitudeColumnName = value;
		return value;
	}
	public String getLatitudeColumnName()
	{
		return _latitudeColumnName;
	}
	private String _longitudeColumnName;
	public String setLongitudeColumnName(String value)
	{
		_longitudeColumnName = value;
		return value;
	}
	public String getLongitudeColumnName()
	{
		return _longitudeColumnName;
	}
	private String _latitudeLongitudeColumnName;
	public String setLatitudeLongitudeColumnName(String value)
	{
		_latitudeLongitudeColumnName = value;
		return value;
	}
	public String getLatitudeLongitudeColumnName()
	{
		return _latitudeLongitudeColumnName;
	}
	private String _displayColumnName;
	public String setDisplayColumnName(String value)
	{
		_displayColumnName = value;
		return value;
	}
	public String getDisplayColumnName()
	{
		return _displayColumnName;
	}
	private String _displayValueColumnName;
	public String setDisplayValueColumnName(String value)
	{
		_displayValueColumnName = value;
		return value;
	}
	public String getDisplayValueColumnName()
	{
		return _displayValueColumnName;
	}
	/**
	 * Kept as a string; no format is checked when it is set.
	 */
	private String _displayValueColor;
	public String setDisplayValueColor(String value)
	{
		_displayValueColor = value;
		return value;
	}
	public String getDisplayValueColor()
	{
		return _displayValueColor;
	}

}
