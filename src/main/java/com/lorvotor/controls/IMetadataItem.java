/*
 * Describes a metadata item: its id, names, type and modified time, and whether it is a container
 * or a data source.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public interface IMetadataItem
{
	public String getDisplayName();
	public String getGroupName();

	public String getId();

	public boolean getIsContainer();
	public boolean getIsDataSource();

	public Calendar getModified();

	public String getType();
}
