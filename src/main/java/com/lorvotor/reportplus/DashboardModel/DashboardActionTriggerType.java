package com.lorvotor.reportplus.DashboardModel;

/**
 * Dashboard Actions are triggered via triggers
 * 
 */
public enum DashboardActionTriggerType {
    /**
     * A trigger which is fired when user select row 
     */
    SELECT_ROW,

    /**
     * A trigger which is fired when widget maximize in viewer 
     */
    MAXIMIZE;

}
