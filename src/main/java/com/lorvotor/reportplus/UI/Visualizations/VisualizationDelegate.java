/*
 * Receives a visualization's data-loaded signal and the action chosen for a row.
 */
package com.lorvotor.reportplus.UI.Visualizations;

import com.lorvotor.reportplus.DashboardModel.Action;

public interface VisualizationDelegate {

	public void visualizationDataLoaded();
	public void actionSelected(Action action, int row);

}
