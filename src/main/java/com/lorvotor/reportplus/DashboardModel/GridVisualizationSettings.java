/*
 * Holds grid settings: a grand totals flag, a font size, a style object and a list of per-column
 * styles.
 */
package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

public class GridVisualizationSettings extends VisualizationSettings
{
	public boolean hideGrandTotals;
	public DashboardFontSizeType fontSize;
	public GridVisualizationStyle style;
	public List<VisualizationColumnStyle> visualizationColumns;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		GridVisualizationSettings self = (GridVisualizationSettings)super.clone();
		self.hideGrandTotals = this.hideGrandTotals;
		self.fontSize = this.fontSize;
		// style is shared by reference, unlike visualizationColumns, which goes through
		// CloneUtils.deepCloneList.
		self.style = this.style;
		self.visualizationColumns = CloneUtils.deepCloneList(this.visualizationColumns);

		return self;
	}

	//#endregion

	public GridVisualizationSettings()
	{
		this.visualizationColumns = new ArrayList<VisualizationColumnStyle>();
		// The font size defaults to SMALL and the column list starts empty; style stays null until
		// it is set.
		this.fontSize = DashboardFontSizeType.SMALL;
	}
}
