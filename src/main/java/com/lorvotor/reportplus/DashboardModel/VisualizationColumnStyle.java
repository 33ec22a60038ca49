/*
 * Display style for one column: column name, optional width and text alignment, which clone copies
 * field by field.
 */
package com.lorvotor.reportplus.DashboardModel;

public class VisualizationColumnStyle implements ICloneable
{
    /**
     * Alignment defaults to INHERIT. width is a boxed Double, so it stays null until set.
     */
    public VisualizationColumnStyle() {
        this.textAlignment = DashboardTextAlignment.INHERIT;
    }

    public String columnName;
    public Double width;
    public DashboardTextAlignment textAlignment;

    @Override
    public Object clone() throws CloneNotSupportedException {
        VisualizationColumnStyle visualizationColumnStyle = (VisualizationColumnStyle) super.clone();
        visualizationColumnStyle.columnName = this.columnName;
        visualizationColumnStyle.width = this.width;
        visualizationColumnStyle.textAlignment = this.textAlignment;
        return visualizationColumnStyle;
    }
}
