/*
 * Service that resolves a query client from an encoded client descriptor string.
 */
package com.lorvotor.controls;

public interface IDataClientResolver extends IService
{
	IQueryClient getClient(String encodedClientDescriptor);
}
