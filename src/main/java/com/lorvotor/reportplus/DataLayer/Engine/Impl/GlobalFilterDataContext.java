/*
 * Context for global filter queries that carries only whether the cache should be skipped. The
 * no-argument constructor defaults to using the cache, and setSkipCache can change the flag after
 * construction.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.reportplus.DataLayer.Engine.Api.GlobalFilterState;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IGlobalFilterDataContext;

import java.util.List;

public class GlobalFilterDataContext implements IGlobalFilterDataContext {
    private boolean skipCache;
    private List<GlobalFilterState> globalFilters;

    public GlobalFilterDataContext(boolean skipCache){
        this.skipCache = skipCache;
    }

    public GlobalFilterDataContext(){
        this(false);
    }

    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    @Override
    public boolean skipCache() {
        return this.skipCache;
    }
}
