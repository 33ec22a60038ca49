/*
 * Map options: map and location types, the location columns for each location type, display
 * columns and an int display value color.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class MapSettings extends DashboardBase {

    public String displayValueColumnName;
    public DataModelEnums.MapType mapType;
    public DataModelEnums.LocationType locationType;
    public String displayColumnName;
    public String geoLocationColumnName;
    public String latitudeColumnName;
    public String longitudeColumnName;
    public String latLngColumnName;
    public int displayValueColor;
}
