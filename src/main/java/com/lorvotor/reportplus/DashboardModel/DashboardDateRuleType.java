package com.lorvotor.reportplus.DashboardModel;

/// <summary>
/// The rule types applicable to dates. 
/// </summary>
public enum DashboardDateRuleType {
    /// <summary>
    /// No rule applied. 
    /// </summary>
    NONE,

    /// <summary>
    /// Custom date region selected. 
    /// </summary>
    CUSTOM_RANGE,

    /// <summary>
    /// Last week region selected. 
    /// </summary>
    LAST_WEEK,

    /// <summary>
    /// Last month region selected. 
    /// </summary>
    LAST_MONTH,

    /// <summary>
    /// Last year region selected. 
    /// </summary>
    LAST_YEAR,

    /// <summary>
    /// Year to date region selected. 
    /// </summary>
    YEAR_TO_DATE,

    /// <summary>
    /// Quarter to date region selected. 
    /// </summary>
    QUARTER_TO_DATE,

    /// <summary>
    /// Month to date region selected. 
    /// </summary>
    MONTH_TO_DATE,

    /// <summary>
    /// All time region selected. 
    /// </summary>
    ALL_TIME,

    /// <summary>
    /// Yesterday region selected. 
    /// </summary>
    YESTERDAY,

    /// <summary>
    /// Today region selected. 
    /// </summary>
    TODAY;
}
