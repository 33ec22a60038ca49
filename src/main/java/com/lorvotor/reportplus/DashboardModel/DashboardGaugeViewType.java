package com.lorvotor.reportplus.DashboardModel;

/// <summary>
/// Represents Gauge visualizations types
/// </summary>
public enum DashboardGaugeViewType {
    /// <summary>
    /// Circular gauge
    /// </summary>
    CIRCULAR,

    /// <summary>
    /// Linear gauge
    /// </summary>
    LINEAR,

    /// <summary>
    /// Single gauge
    /// </summary>
    SINGLE_VALUE,

    /// <summary>
    /// BULLET Graph gauge
    /// </summary>
    BULLET_GRAPH;

}
