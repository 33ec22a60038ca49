/*
 * Adds no settings to VisualizationSettings; clone returns the copy from
 * VisualizationSettings.clone, which carries visualizationType, cast to this type.
 */
package com.lorvotor.reportplus.DashboardModel;

public class SingleRowVisualizationSettings extends VisualizationSettings {

    @Override
    public Object clone() throws CloneNotSupportedException {
        SingleRowVisualizationSettings singleRowVisualizationSettings = (SingleRowVisualizationSettings) super.clone();
        return singleRowVisualizationSettings;
    }
}
