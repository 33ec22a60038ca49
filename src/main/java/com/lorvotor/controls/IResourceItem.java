/*
 * Resource item identity: its id, its data source id and its provider type string.
 */
package com.lorvotor.controls;

public interface IResourceItem
{
	String getDataSourceId();
	String getId();
	String getProviderType();
}
