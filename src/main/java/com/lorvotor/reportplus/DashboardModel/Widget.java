/*
 * Dashboard widget with an id, row and column spans, title and title visibility, data spec,
 * visualization settings and actions model.
 */
package com.lorvotor.reportplus.DashboardModel;

public class Widget implements ICloneable {
    public String id;
    public int rowSpan;
    public int columnSpan;
    public boolean isTitleVisible;
    public String title;
    public DataSpec dataSpec;
    public VisualizationSettings visualizationSettings;
    public ActionsModel actionsModel;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy keeps the same id. dataSpec, visualizationSettings and actionsModel stay the
        // same objects, so edits through one widget appear in the other.
        Widget widget = (Widget) super.clone();
        widget.id = this.id;
        widget.rowSpan = this.rowSpan;
        widget.columnSpan = this.columnSpan;
        widget.isTitleVisible = this.isTitleVisible;
        widget.title = this.title;
        widget.dataSpec = this.dataSpec;
        widget.visualizationSettings = this.visualizationSettings;
        widget.actionsModel = this.actionsModel;
        return widget;
    }
}
