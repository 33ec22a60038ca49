/*
 * Schema request inputs: cache usage metadata, a custom query and a long expiration value.
 */
package com.lorvotor.controls;

public interface ISchemaRequirements
{
	CacheUsageMetadata getCacheMetadata();
	ICustomQuery getCustomQuery();
	long getExpiration();
}
