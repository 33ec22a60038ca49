/*
 * Tree map display settings: layout, label and value column names, brushOffsetIndex and a
 * showDetails flag. clone copies these onto the VisualizationSettings copy.
 */
package com.lorvotor.reportplus.DashboardModel;

public class TreeMapVisualizationSettings extends VisualizationSettings {
    /**
     * New instances start with showDetails true and brushOffsetIndex -1, which is autoboxed into
     * the Integer field. layout and both column names stay null.
     */
    public TreeMapVisualizationSettings() {
        this.showDetails = true;
        this.brushOffsetIndex = -1;
    }
    public DashboardTreeMapLayoutEnumType layout;
    public Integer brushOffsetIndex;
    public String labelColumnName;
    public String valueColumnName;
    public boolean showDetails;

    @Override
    public Object clone() throws CloneNotSupportedException {
        TreeMapVisualizationSettings treeMapVisualizationSettings = (TreeMapVisualizationSettings) super.clone();
        treeMapVisualizationSettings.layout = this.layout;
        treeMapVisualizationSettings.brushOffsetIndex = this.brushOffsetIndex;
        treeMapVisualizationSettings.labelColumnName = this.labelColumnName;
        treeMapVisualizationSettings.valueColumnName = this.valueColumnName;
        treeMapVisualizationSettings.showDetails = this.showDetails;
        return treeMapVisualizationSettings;
    }
}
