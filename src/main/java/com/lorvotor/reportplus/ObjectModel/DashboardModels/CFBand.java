/*
 * One band entry for CFColumnSettings: band color, shape and type, foreground color type, image
 * name and a numeric value.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class CFBand extends DashboardBase {
    public DataModelEnums.BandColorType bandColorType;
    public DataModelEnums.CFShapeType bandShapeType;
    public DataModelEnums.BandTypeEnum bandTypeEnum;
    public DataModelEnums.ForegroundColorType foregroundColorType;
    public String imageName;
    public Number value;
}
