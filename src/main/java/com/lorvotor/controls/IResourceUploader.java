/*
 * Single-operation contract for uploading a resource item.
 */
package com.lorvotor.controls;

public interface IResourceUploader
{
	void uploadResource(IResourceItem item);
}
