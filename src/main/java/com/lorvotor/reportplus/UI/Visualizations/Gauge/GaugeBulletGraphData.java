package com.lorvotor.reportplus.UI.Visualizations.Gauge;

/**
 * One row of the bullet graph grid. A null target draws no target marker.
 */
public class GaugeBulletGraphData {
    public Double value;
    public Double targetValue;
    public String formattedValue;
    public String displayValue;
}
