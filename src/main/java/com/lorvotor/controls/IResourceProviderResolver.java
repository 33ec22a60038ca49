/*
 * Service that picks the resource provider for a given resource item.
 */
package com.lorvotor.controls;

public interface IResourceProviderResolver extends IService
{
	IResourceProvider getProvider(IResourceItem item);
}
