/*
 * Lists trendline kinds: NONE, seven curve fits from linear to power law, and five averaging
 * variants.
 */
package com.lorvotor.reportplus.DashboardModel;

public enum DashboardTrendlineType
{
    NONE,

    LINEAR_FIT,

    QUADRATIC_FIT,

    CUBIC_FIT,

    QUARTIC_FIT,

    LOGARITHMIC_FIT,

    EXPONENTIAL_FIT,

    POWER_LAW_FIT,

    SIMPLE_AVERAGE,

    EXPONENTIAL_AVERAGE,

    MODIFIED_AVERAGE,

    CUMULATIVE_AVERAGE,

    WEIGHTED_AVERAGE
}
