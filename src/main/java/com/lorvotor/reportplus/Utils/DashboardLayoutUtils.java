/*
 * Builds a layout description from a dashboard: its theme name plus one item per widget. Each item
 * copies the widget's spans, title and title visibility. Chart or gauge details come from the
 * widget's visualization settings when those are chart or gauge settings; otherwise fixed defaults
 * remain.
 */
package com.lorvotor.reportplus.Utils;

import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardChartType;
import com.lorvotor.reportplus.DashboardModel.DashboardGaugeViewType;
import com.lorvotor.reportplus.DashboardModel.DashboardItemLayoutDescription;
import com.lorvotor.reportplus.DashboardModel.DashboardLayoutDescription;
import com.lorvotor.reportplus.DashboardModel.GaugeVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.Widget;

import java.util.ArrayList;

public class DashboardLayoutUtils 
{

	/**
	 * Loads the layout from a given dashboard
	 * @param dashboard The dashboard to be translated in the description
	 * @return A description instance filled with the data within the dashboard explaining the layout of the dashboard
	 */
	public static DashboardLayoutDescription loadFromDashboard(Dashboard dashboard)
	{
		DashboardLayoutDescription dld = new DashboardLayoutDescription();
		dld.items = new ArrayList<DashboardItemLayoutDescription>();
		dld.themeName = dashboard.themeName;
		
		// Items keep the order of dashboard.widgets, so item i describes widget i.
		for (Widget widget : dashboard.widgets) 
		{
			dld.items.add(createDashboardItemLayoutDescription(widget));
		}
		return dld;
	}
	
	/**
	 * Creates a DashboardItem Layout description from an existing widget.
	 */
	private static DashboardItemLayoutDescription createDashboardItemLayoutDescription(Widget widget)
	{
		DashboardItemLayoutDescription il = new DashboardItemLayoutDescription();
		il.columnSpan = widget.columnSpan;
		il.rowSpan = widget.rowSpan;
		il.title = widget.title;
		// These defaults stay when settings are missing or of another kind: one series, no brush
		// offset (-1), no points, a circular gauge and a column chart.
		il.seriesCount = 1;
		il.brushOffset = -1;
		il.numberOfPoints = 0;
		il.isTitleVisible = widget.isTitleVisible;
		il.gaugeType = DashboardGaugeViewType.CIRCULAR;
		il.chartType = DashboardChartType.COLUMN;
		
		// With no visualization settings, type is left unassigned on the new description.
		if(widget.visualizationSettings != null)
		{
			il.type = widget.visualizationSettings.visualizationType;
			
			if (widget.visualizationSettings instanceof ChartVisualizationSettings) 
			{
				ChartVisualizationSettings chartSettings = (ChartVisualizationSettings)widget.visualizationSettings;
				il.chartType = chartSettings.chartType;
				il.seriesCount = chartSettings.totalSeriesRendered;
				// A null brush offset index maps to -1, the same value as the default set above.
				il.brushOffset = chartSettings.brushOffsetIndex != null ? chartSettings.brushOffsetIndex : -1;
				il.numberOfPoints = chartSettings.numberOfPoints;
			}
			
			// A separate check rather than an else, so each settings class is tested on its own.
			if (widget.visualizationSettings instanceof GaugeVisualizationSettings) 
			{
				GaugeVisualizationSettings gaugeSettings = (GaugeVisualizationSettings)widget.visualizationSettings;
				il.gaugeType = gaugeSettings.viewType;
			}
		}
		
		return il;
	}
	
}
