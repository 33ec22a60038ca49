/*
 * Wraps a JSON map as a backing-store object, passing the map to the base class unchanged.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class Meeting extends BackingStoreObjectBase
{
	public Meeting(HashMap json)
	{
		super(json);
	}

}
