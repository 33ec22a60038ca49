/*
 * Abstract base for map visualizations. It holds the map type, the latitude, longitude and
 * combined latitude-longitude column names, and the display column, display value column and
 * display value color.
 */
package com.lorvotor.reportplus.DashboardModel;

public abstract class MapBaseVisualizationSettings extends VisualizationSettings
{
	public DashboardMapVisualizationType mapType;
	public String latitudeColumnName;
	public String longitudeColumnName;
	public String latitudeLongitudeColumnName;
	public String displayColumnName;
	public String displayValueColumnName;
	public String displayValueColor;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		// Every field here is a String or an enum, so the clone shares nothing mutable at this
		// level; subclasses copy their own fields after this call returns.
		MapBaseVisualizationSettings self = (MapBaseVisualizationSettings)super.clone();

		self.mapType = this.mapType;
		self.latitudeColumnName = this.latitudeColumnName;
		self.longitudeColumnName = this.longitudeColumnName;
		self.latitudeLongitudeColumnName = this.latitudeLongitudeColumnName;
		self.displayColumnName = this.displayColumnName;
		self.displayValueColumnName = this.displayValueColumnName;
		self.displayValueColor = this.displayValueColor;

		return self;
	}

	//#endregion

	protected MapBaseVisualizationSettings()
	{
	}
}
