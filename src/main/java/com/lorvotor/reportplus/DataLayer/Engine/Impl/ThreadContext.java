/*
 * Holds a ServiceResolver and a skip-cache flag per thread in static ThreadLocals, so code on a
 * thread can read what was set for it without passing the values along. Only classes in this
 * package can set them; any class can read them.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

public class ThreadContext {
    private static ThreadLocal<ServiceResolver> threadServiceResolver = new ThreadLocal<>();
    private static ThreadLocal<Boolean> threadSkipCache = new ThreadLocal<>();

    public static boolean isCurrentOperationSkippingCache() {
        Boolean cache = threadSkipCache.get();
        // A thread where the flag was never set reads as not skipping the cache.
        return cache != null && cache.booleanValue();
    }

    public static ServiceResolver getThreadServiceResolver() {
        return threadServiceResolver.get();
    }

    static void setThreadServiceResolver(ServiceResolver threadServiceResolver) {
        ThreadContext.threadServiceResolver.set(threadServiceResolver);
    }

    static void setThreadSkippingCache(boolean skip) {
        ThreadContext.threadSkipCache.set(skip? true: false);
    }
}
