/*
 * Abstract base for visualization settings, holding the visualization type name. The protected
 * constructor limits creation to subclasses, and the subclass clones shown here start from this
 * clone.
 */
package com.lorvotor.reportplus.DashboardModel;

public abstract class VisualizationSettings implements ICloneable {
    protected VisualizationSettings() {
    }

    public String visualizationType;

    @Override
    public Object clone() throws CloneNotSupportedException {
        VisualizationSettings visualizationSettings = (VisualizationSettings) super.clone();
        visualizationSettings.visualizationType = this.visualizationType;
        return visualizationSettings;
    }
}
