/*
 * Holds a chart's type, series, axis ranges and field bindings. Several display flags come from
 * layoutName: each check lowercases the name and tests for a keyword, returning false when the
 * name is null.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class ChartSettings extends DashboardBase {
    public DataModelEnums.ChartTypeEnum chartTypeEnum;
    public ArrayList<String> chartSeries;
    public boolean allSeries;
    public boolean showGridOnEdit;
    public DataModelEnums.TrendlineTypeEnum trendlineTypeEnum;
    public boolean showLegends;
    public boolean transpose;
    public boolean singleAxisMode;
    public Number leftAxisMinValue;
    public Number leftAxisMaxValue;
    public Number rightAxisMinValue;
    public Number rightAxisMaxValue;
    public boolean leftAxisLogarithmic;
    public boolean rightAxisLogarithmic;
    public String labelField;
    public String layoutName;
    public String financialCloseField;
    public String financialHighField;
    public String financialLowField;
    public String financialOpenField;
    public ArrayList<String> leftAxisField;
    public ArrayList<String> rightAxisField;
    public String themeName;
    public boolean useGradient;
    public String xAxisField;
    public String yAxisField;
    public String zAxisField;

    // internal
    public int brushOffsetIndex = -1;
    /**
     * Sizes the sample pie data in DashboardItemLayoutDescription, which still makes three slices
     * when this stays 0.
     */
    public int numberOfPoints = 0;

    /**
     * Copied into the layout description's seriesCount. It defaults to 0 here, unlike the 1 used
     * when there are no chart settings.
     */
    public int totalSeriesRendered;


    public boolean isShowValuesEnabled() {
        // Matching is by substring and ignores case, so a name such as "ShowValues" turns this on.
        // One layout name can enable several flags at once.
        return layoutName != null && layoutName.toLowerCase().indexOf("values") != -1;
    }

    public boolean isShowVerticalAxisEnabled() {
        return layoutName != null && layoutName.toLowerCase().indexOf("yaxis") != -1;
    }

    public boolean isShowGridEnabled() {
        return layoutName != null && layoutName.toLowerCase().indexOf("grid") != -1;
    }

    public boolean isShowPiePercentValuesEnabled() {
        return layoutName != null && layoutName.toLowerCase().indexOf("percent") != -1;
    }

    public boolean isShowPieLabelsInsideEnabled() {
        return layoutName != null && layoutName.toLowerCase().indexOf("inside") != -1;
    }

    public boolean isShowPieLabelsOutsideEnabled() {
        return layoutName != null && layoutName.toLowerCase().indexOf("outside") != -1;
    }

}
