package com.lorvotor.reportplus.DataLayer.Engine.Api;

/**
 * Provides information about the context of the query
 */
public interface IWidgetDataContext {
    /**
     * Whether cache should be retrieved.
     */
    boolean skipCache();
}
