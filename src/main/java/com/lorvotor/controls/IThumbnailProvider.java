/*
 * Returns a thumbnail for a resource item as a byte array.
 */
package com.lorvotor.controls;

public interface IThumbnailProvider
{
	byte[] getThumbnail(IResourceItem item);
}
