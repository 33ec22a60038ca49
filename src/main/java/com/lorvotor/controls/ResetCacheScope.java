package com.lorvotor.controls;

/*
 Scope that collects cache keys scheduled for reset. The keys are shared by all
 open scopes and cleared when the last scope is disposed.
 */


public class ResetCacheScope implements IResetCacheScope, IDisposable {
    private static Dictionary__2<String, Boolean> keys = new Dictionary__2<String, Boolean>(new TypeInfo(String.class), new TypeInfo(Boolean.class));

    /**
     * Counts scopes obtained but not yet disposed. It is static and shared by every scope.
     */
    private static int _numberOfParalelCalls = 0;


    /**
     Use this to get a scoped instance of the ResetCacheScope.
    */
    public static ResetCacheScope getScope() {
        ResetCacheScope._numberOfParalelCalls += 1;

        return new ResetCacheScope();
    }

    private ResetCacheScope() {
    }


    public void dispose() {
            // dispose must be called for every scope obtained, otherwise
            // keys will never get cleared
        ResetCacheScope._numberOfParalelCalls -= 1;
        // With nested scopes, scheduled keys survive until the last open scope is disposed.
        if (ResetCacheScope._numberOfParalelCalls == 0)
            ResetCacheScope.keys.clear();
        
    }
    
    
    @Override
    public boolean resetScheduled(String cacheKey) {
        // Reads the shared static set, so a key scheduled through any open scope is visible here.
        return ResetCacheScope.keys.containsKey(cacheKey);
    }
    
    @Override
    public void scheduleReset(String cacheKey) {
        ResetCacheScope.keys.setItem(cacheKey, true);
    }
    
}
