/*
 * Background and title styling: alpha, int colors, image references and image content mode. No
 * field has a default beyond Java's.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class BackgroundSettings extends DashboardBase {
    public Number alpha;
    public String backgroundImageId;
    public String backgroundImageName;
    public int color;
    public int foregroundColor;
    public String image;
    public int imageContentMode;
    public String imageUrl;
    public int titleBackgroundColor;
    public int titleTextColor;
}
