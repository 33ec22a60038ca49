/*
 * A map visualization that adds a location type and a geolocation column to the base map settings;
 * clone copies both after the base class fills in its fields.
 */
package com.lorvotor.reportplus.DashboardModel;

public class MapVisualizationSettings extends MapBaseVisualizationSettings
{
	public DashboardMapLocationType locationType;
	public String geolocationColumnName;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		MapVisualizationSettings self = (MapVisualizationSettings)super.clone();

		self.locationType = this.locationType;
		self.geolocationColumnName = this.geolocationColumnName;

		return self;
	}

	//#endregion
}
