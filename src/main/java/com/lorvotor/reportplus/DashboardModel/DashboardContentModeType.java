package com.lorvotor.reportplus.DashboardModel;

/**
 * Defines content modes applicable for smart objects and generic URL visualizations
 * 
 */
public enum DashboardContentModeType {
    /**
     * The content is scaled to fit the target area, but the original aspect ratio is maintained
     */
    ASPECT_FIT,

    /**
     * The content is scaled to fill the target area, but the original aspect ratio is maintained
     */
    ASPECT_FILL,

    /**
     * The content is scaled to fill the target area. The aspect ratio is not maintained
     */
    FULL_SIZE;

}
