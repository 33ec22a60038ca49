/*
 * Turns the pins layer and the heat map layer of a heat map on or off.
 */
package com.lorvotor.reportplus.DashboardModel;

public class HeatMapLayersSettings implements ICloneable
{
	public boolean pinsLayerEnabled;
	public boolean heatMapLayerEnabled;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		HeatMapLayersSettings self = (HeatMapLayersSettings)super.clone();

		self.pinsLayerEnabled = this.pinsLayerEnabled;
		self.heatMapLayerEnabled = this.heatMapLayerEnabled;

		return self;
	}

	//#endregion

	public HeatMapLayersSettings()
	{
		// New settings show pins only; the heat map layer starts off.
		this.pinsLayerEnabled = true;
		this.heatMapLayerEnabled = false;
	}
}
