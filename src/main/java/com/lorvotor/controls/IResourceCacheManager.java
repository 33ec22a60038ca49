/*
 * Service returning data or text readers for a resource item from a given provider, guided by
 * cache usage metadata, plus a reset operation.
 */
package com.lorvotor.controls;

public interface IResourceCacheManager extends IService
{
	IDataReader getDataReader(IResourceProvider provider, IResourceItem item, CacheUsageMetadata usage);
	ITextReader getTextReader(IResourceProvider provider, IResourceItem item, CacheUsageMetadata usage);
	void reset();
}
