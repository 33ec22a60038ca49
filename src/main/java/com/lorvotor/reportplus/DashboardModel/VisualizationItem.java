/*
 * Plain record of one visualization choice: lookup key, visualization type name, numeric subtype
 * and icon path, which the constructor sets in that order.
 */
package com.lorvotor.reportplus.DashboardModel;

public class VisualizationItem
{
    public String key;
    public String visualizationType;
    public int subType;
    public String iconPath;

    public VisualizationItem(String k, String vt, int st, String IP) {
        key = k;
        visualizationType = vt;
        subType = st;
        iconPath = IP;
    }
}
