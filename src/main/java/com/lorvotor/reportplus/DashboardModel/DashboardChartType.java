package com.lorvotor.reportplus.DashboardModel;

/// <summary>
/// Dashboard chart rendering type
/// </summary>
public enum DashboardChartType {
    /// <summary>
    /// Column chart
    /// </summary>
    COLUMN,

    /// <summary>
    /// Line chart
    /// </summary>
    LINE,

    /// <summary>
    /// Bar Chart
    /// </summary>
    BAR,

    /// <summary>
    /// Area Chart
    /// </summary>
    AREA,

    /// <summary>
    /// Spline Chart
    /// </summary>
    SPLINE,

    /// <summary>
    /// SplineArea Chart
    /// </summary>
    SPLINE_AREA,

    /// <summary>
    /// StepArea Chart
    /// </summary>
    STEP_AREA,

    /// <summary>
    /// StepLine Chart
    /// </summary>
    STEP_LINE,

    /// <summary>
    /// Composite Chart
    /// </summary>
    COMPOSITE,

    /// <summary>
    /// Bubble Chart
    /// </summary>
    BUBBLE,

    /// <summary>
    /// Candlestick Chart
    /// </summary>
    CANDLESTICK,

    /// <summary>
    /// OHLC Chart
    /// </summary>
    OHLC,

    /// <summary>
    /// Pie Chart
    /// </summary>
    PIE,

    /// <summary>
    /// Radial Lines Chart
    /// </summary>
    RADIAL_LINES,

    /// <summary>
    /// Radial Column Chart
    /// </summary>
    RADIAL_COLUMNS,

    /// <summary>
    /// Radial Pie Chart
    /// </summary>
    RADIAL_PIE,

    /// <summary>
    /// Scatter Chart
    /// </summary>
    SCATTER,

    /// <summary>
    /// Polar Area Chart
    /// </summary>
    POLAR_AREA,

    /// <summary>
    /// Polar Lines Chart
    /// </summary>
    POLAR_LINES,

    /// <summary>
    /// Polar Scatter Chart
    /// </summary>
    POLAR_SCATTER,

    /// <summary>
    /// Stacked Column Chart
    /// </summary>
    STACKED_COLUMN,

    /// <summary>
    /// Stacked Area Chart
    /// </summary>
    STACKED_AREA,

    /// <summary>
    /// Stacked Bar Chart
    /// </summary>
    STACKED_BAR,

    /// <summary>
    /// DoughnutChart
    /// </summary>
    DOUGHNUT,

    /// <summary>
    /// Funnel Chart
    /// </summary>
    FUNNEL;
}
