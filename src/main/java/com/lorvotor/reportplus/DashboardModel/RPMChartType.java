/*
 * Lists 25 chart kinds as enum constants. ordinal() follows declaration order, so inserting or
 * moving a constant shifts the ordinal of every constant after it. The trailing comma after the
 * last constant is legal Java.
 */
package com.lorvotor.reportplus.DashboardModel;

public enum RPMChartType {
    RPMChartTypeColumn,
    RPMChartTypeLine ,
    RPMChartTypeBar,
    RPMChartTypeArea,
    RPMChartTypeSpline,
    RPMChartTypeSplineArea,
    RPMChartTypeStepArea,
    RPMChartTypeStepLine,
    RPMChartTypeComposite,
    RPMChartTypeBubble,
    RPMChartTypeCandlestick,
    RPMChartTypeOHLC,
    RPMChartTypePie,
    RPMChartTypeRadialLines,
    RPMChartTypeRadialColumns,
    RPMChartTypeRadialPie,
    RPMChartTypeScatter,
    RPMChartTypePolarArea,
    RPMChartTypePolarLines,
    RPMChartTypePolarScatter,
    RPMChartTypeStackedColumn,
    RPMChartTypeStackedArea,
    RPMChartTypeStackedBar,
    RPMChartTypeDoughnut,
    RPMChartTypeFunnel,
}
