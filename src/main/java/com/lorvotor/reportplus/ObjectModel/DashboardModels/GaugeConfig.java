/*
 * A gauge's value, target and label columns, its view type and color bands, and separate MinBound
 * and MaxBound objects each pairing a BoundTypeEnum with a Number.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class GaugeConfig extends DashboardBase {

    public DataModelEnums.GaugeViewTypeEnum gaugeViewTypeEnum;
    public ArrayList<CFBand> cfBands;
    public boolean numberMode;
    public MinBound minBound;
    public boolean hideWhenInvalidData;
    public String labelColumnName;
    public String columnName;
    public String targetColumnName;
    public MaxBound maxBound;
}
