/*
 * Holds gauge settings: a view type, minimum and maximum bounds, a list of bands, and the names of
 * the value, label and target columns.
 */
package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

public class GaugeVisualizationSettings extends VisualizationSettings
{
	public DashboardGaugeViewType viewType;
	public Bound minimum;
	public Bound maximum;
	public List<GaugeBand> gaugeBands;
	public String valueColumnName;
	public String labelColumnName;
	public String targetColumnName;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		GaugeVisualizationSettings self = (GaugeVisualizationSettings)super.clone();

		self.viewType = this.viewType;
		self.minimum = this.minimum;
		self.maximum = this.maximum;
		// The bands go through CloneUtils.deepCloneList, while the minimum and maximum Bound
		// objects stay shared with the original.
		self.gaugeBands = CloneUtils.deepCloneList(this.gaugeBands);
		self.valueColumnName = this.valueColumnName;
		self.labelColumnName = this.labelColumnName;
		self.targetColumnName = this.targetColumnName;

		return self;
	}

	//#endregion

	public GaugeVisualizationSettings()
	{
		// Starts with an empty band list; viewType and both bounds stay null until they are set.
		this.gaugeBands = new ArrayList<GaugeBand>();
	}
}
