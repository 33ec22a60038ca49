/*
 * Service that returns the metadata provider for a given RPDataSource.
 */
package com.lorvotor.controls;

public interface IMetadataProviderResolver extends IService
{
	public IMetadataProvider getProvider(RPDataSource rpds);
}
