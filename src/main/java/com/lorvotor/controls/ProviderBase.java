/*
 * Exposes a provider's type, title, subtitle, unique id and cloud provider by reading keys from
 * the store inherited from BackingStoreObjectBase, and serializes that store to a JSON string.
 * Subclasses either override these getters or write the type key in their constructors.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/**
 * @hidden 
 */
public class ProviderBase extends BackingStoreObjectBase
{
	/**
	* @hidden 
	*/
	public ProviderBase()
	{
	}

	/**
	* @hidden 
	*/
	public ProviderBase(HashMap json)
	{
		super(json);
	}

	/**
	* @hidden 
	*/
	public String getType()
	{
		return resolveStringForKey("type");
	}

	/**
	* @hidden 
	*/
	public String getTitle()
	{
		return resolveStringForKey("title");
	}

	public String getSubTitle()
	{
		// The subtitle is read from the accountName key, not from a key named after it.
		return resolveStringForKey("accountName");
	}

	/**
	* @hidden 
	*/
	public String getUniqueId()
	{
		return resolveStringForKey("uniqueId");
	}

	/**
	* @hidden 
	*/
	public CloudProviderType setProvider(CloudProviderType value)
	{
		// The enum is stored as an int, and getProvider converts it back, so both directions must
		// go through the same utility mapping.
		getStore().put("provider", CloudProviderTypeUtility.convertTypeToInt(value));

		return value;
	}
	public CloudProviderType getProvider()
	{
		return CloudProviderTypeUtility.convertIntToType(resolveIntegerForKey("provider"));
	}

	/**
	* @hidden 
	*/
	public String getJSONString()
	{
		return NativeRequestUtility.utility().convertDictionaryToJSONString(getJSON());
	}
}
