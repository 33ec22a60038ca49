/*
 * Adds a location type and layer switches to the common map settings.
 */
package com.lorvotor.reportplus.DashboardModel;

public class HeatMapVisualizationSettings extends MapBaseVisualizationSettings
{
	public DashboardHeatMapLocationType locationType;
	public HeatMapLayersSettings layers;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		HeatMapVisualizationSettings self = (HeatMapVisualizationSettings)super.clone();

		self.locationType = this.locationType;
		// layers is shared by reference, so turning a layer on or off through the clone also
		// changes the original.
		self.layers = this.layers;

		return self;
	}

	//#endregion
}
