package com.lorvotor.reportplus.DashboardModel;

/**
 * Represents the type of the action target
 */
public enum DashboardActionTargetType {
    /**
     * Open a new dashboard 
     */
    OPEN_DASHBOARD,

    /**
     * Show HTML from url 
     */
    OPEN_URL;

}
