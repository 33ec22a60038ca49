/*
 * A band with band and foreground colors, a band type and a Number value; the colors use separate
 * enums.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class EmptyBand extends DashboardBase {

    public DataModelEnums.BandColorType bandColorType;
    public DataModelEnums.ForegroundColorType foregroundColorType;
    public DataModelEnums.BandTypeEnum bandTypeEnum;
    public Number value;
    public String imageName;
}
