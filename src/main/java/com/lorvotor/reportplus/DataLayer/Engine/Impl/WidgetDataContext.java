/*
 * Mutable IWidgetDataContext whose only state is the skip-cache flag, which starts false unless
 * passed to the constructor and can be changed later through setSkipCache.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.reportplus.DataLayer.Engine.Api.IWidgetDataContext;

public class WidgetDataContext implements IWidgetDataContext {

    public WidgetDataContext(boolean skipCache) {
        this.skipCache = skipCache;
    }

    public WidgetDataContext() {
        this(false);
    }

    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    @Override
    public boolean skipCache() {
        return skipCache;
    }

    private boolean skipCache;
}
