/*
 * Lists an item's child metadata items for a data source, and names its provider type.
 */
package com.lorvotor.controls;

public interface IMetadataProvider
{
	public String getType();

	public IEnumerable__1<IMetadataItem> getChildren(IMetadataItem ds, RPDataSource rpds);
}
