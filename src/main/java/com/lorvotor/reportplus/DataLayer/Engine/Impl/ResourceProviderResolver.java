/*
 * Resolves resource providers by handing out a new TextResourceProvider built on the data provider
 * resource resolver passed to the constructor.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.controls.IResourceItem;
import com.lorvotor.controls.IResourceProvider;
import com.lorvotor.controls.IResourceProviderResolver;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderResourceResolver;

public class ResourceProviderResolver implements IResourceProviderResolver {

	private final DataProviderResourceResolver resourceResolver;

	public ResourceProviderResolver(
			DataProviderResourceResolver resourceResolver) {
		this.resourceResolver = resourceResolver;
	}

	@Override
	public IResourceProvider getProvider(IResourceItem resourceItem) {
		// The resource item is not consulted, so every item gets the same kind of provider.
		return new TextResourceProvider(resourceResolver);
	}
}
