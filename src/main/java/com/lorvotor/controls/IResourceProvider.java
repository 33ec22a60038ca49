/*
 * Opens a resource item as a data reader and reports its last-modified time as a Calendar.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public interface IResourceProvider
{
	IDataReader getResource(IResourceItem item);
	Calendar lastModifiedOn(IResourceItem item);
}
