/*
 * Marks a provider loaded from JSON as local by overwriting its type key with "Local".
 */
package com.lorvotor.controls;

import java.util.HashMap;

/**
 * @hidden 
 */
public class ProviderLocal extends ProviderBase
{
	public static String typeName = "Local";

	public ProviderLocal(HashMap json)
	{
		super(json);
		getStore().put("type", typeName);
	}
}
