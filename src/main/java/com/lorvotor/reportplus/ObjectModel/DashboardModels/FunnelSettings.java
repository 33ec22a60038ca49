/*
 * Funnel options: label and value columns, layout and theme names, and label, legend and gradient
 * flags.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class FunnelSettings extends DashboardBase {

    public String labelColumn;
    public String valueColumn;
    public String layoutName;
    public boolean showLabels;
    public boolean showLegend;
    public boolean showGradients;
    public String themeName;
}
