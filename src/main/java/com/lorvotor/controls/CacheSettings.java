/*
 * Groups the inputs for a caching step: a list of integer column indices, the builder for the
 * input cache, and the settings for an output cache builder. Every property has a public getter
 * and a setter that returns the stored value.
 */
package com.lorvotor.controls;

public class CacheSettings {
	public IList__1<Integer> getColumnMap() { return _columnMap; }
	public IList__1<Integer> setColumnMap(IList__1<Integer> value) { _columnMap = value; return value; }
	private IList__1<Integer> _columnMap;

	public ICacheBuilder getInputCache() { return _inputCache; }
	public ICacheBuilder setInputCache(ICacheBuilder value) { _inputCache = value; return value; }
	private ICacheBuilder _inputCache;

	public ICacheBuilderSettings getOutputCacheSettings() { return _outputCacheSettings; }
	public ICacheBuilderSettings setOutputCacheSettings(ICacheBuilderSettings value) { _outputCacheSettings = value; return value; }
	private ICacheBuilderSettings _outputCacheSettings;
}
