/*
 * Looks up metadata items by path, lists the children under a path, and reports a type string.
 */
package com.lorvotor.controls;

public interface IDashboardProvider
{
	IEnumerable__1<IMetadataItem> getChildren(String path);

	IMetadataItem getMetadata(String path);

	String getType();
}
