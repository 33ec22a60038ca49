/*
 * Pairs a CacheUsageMode with an IResetCacheScope. The no-argument constructor uses DEFAULT_MODE,
 * and a null scope is replaced by ResetCacheScope.getScope().
 */
package com.lorvotor.controls;

public class CacheUsageMetadata {
	public CacheUsageMode getCacheMode() { return _cacheMode; }
	private CacheUsageMode setCacheMode(CacheUsageMode value) { _cacheMode = value; return value; }
	private CacheUsageMode _cacheMode;

	public IResetCacheScope getScope() { return _scope; }
	private IResetCacheScope setScope(IResetCacheScope value) { _scope = value; return value; }
	private IResetCacheScope _scope;

	public CacheUsageMetadata() {
		this(CacheUsageMode.DEFAULT_MODE, null);
	}

	public CacheUsageMetadata(CacheUsageMode cacheMode, IResetCacheScope scope) {
		setCacheMode(cacheMode);
		setScope(scope == null ? ResetCacheScope.getScope() : scope);
	}
}
