package com.lorvotor.reportplus.DataLayer.Engine.Api;

/**
 * Context used to query global filter data.
 */
public interface IGlobalFilterDataContext {
    /**
     * When true, the request should not be answered from cached data.
     */
    boolean skipCache();
}
