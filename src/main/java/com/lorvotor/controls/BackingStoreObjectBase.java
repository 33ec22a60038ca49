/*
 * Wraps a HashMap parsed from JSON and reads typed values out of it, either by a single key or by
 * a path of nested keys. All lookups go through the two static resolvers, which use
 * NativeRequestUtility for key tests, JSON-null detection and parsing of nested JSON text. The
 * typed accessors then cast the raw value and turn a missing value into 0 or false. The casts are
 * unchecked, so a stored value of the wrong boxed type throws ClassCastException.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class BackingStoreObjectBase
{
    public BackingStoreObjectBase()
    {
        this.setStore(new HashMap());
    }
    /**
     * A null map is replaced with an empty one, so getStore returns null only if setStore is later
     * given null.
     */
    public BackingStoreObjectBase(HashMap json)
    {
        if (json == null)
        {
            this.setStore(new HashMap());
        }
        else
        {
            this.setStore(json);
        }
    }

    /**
     * Wraps the live store under the key "store" rather than a copy, so changes made through the
     * returned map's inner map affect this object.
     */
    public HashMap getJSON()
    {
    	HashMap json = new HashMap();
    	json.put("store", this.getStore());
        return json;
    }

    protected HashMap _store;

    public HashMap setStore(HashMap value)
    {
        _store = value;
        return value;
    }
    public HashMap getStore() { return  _store; }

    public HashMap resolveBackingStore() { return this.getStore(); }

    /**
     * Walks keyPath one key at a time starting from store itself, so an empty path returns the
     * whole store. A missing key stops the walk with null. Intermediate string values are parsed
     * as JSON, and any other intermediate value must be a HashMap. For store {a: {b: 1}}, path [a,
     * b] yields 1 and [a, c] yields null. Unlike the single-key resolver, the final value is not
     * checked for a JSON null.
     */
    public static Object resolveValueInDictionary(HashMap store, ArrayList keyPath)
    {
		Object value = null;

		HashMap lookup = store;
		value = lookup;
		int count = keyPath.size();
		for (int i = 0; i < count; i++)
		{
			String key = (String)keyPath.get(i);
			boolean containsKey = NativeRequestUtility.utility().dictionaryContainsKey(lookup, key);
			if (containsKey)
			{
				value = lookup.get(key);

				// nested values may be stored as JSON text
				if (i < count - 1)
				{
					if (value instanceof String)
					{
						lookup = NativeRequestUtility.utility().jsonFromString((String)value);
					}
					else
					{
						lookup = (HashMap)value;
					}
				}
			}
			else
			{
				value = null;
				break;
			}
		}
		return value;
    }

    public static Object resolveValueInDictionaryForKey(HashMap store, String key)
    {
		boolean containsKey = NativeRequestUtility.utility().dictionaryContainsKey(store, key);
		if (containsKey)
		{
			Object value = store.get(key);
			// A JSON null marker is reported as null, so the typed accessors' null defaults apply.
			if (NativeRequestUtility.utility().isJSONNullValue(value)) value = null;
			return value;
		}
		else
		{
			return null;
		}
    }

    public String resolveStringForKey(String key)
    {
        return (String)BackingStoreObjectBase.resolveValueInDictionaryForKey(this.getStore(), key);
    }

    public HashMap resolveDictionaryForKey(String key)
    {
        return (HashMap)BackingStoreObjectBase.resolveValueInDictionaryForKey(this.getStore(), key);
    }

    public Object resolveObjectForKey(String key)
    {
        return BackingStoreObjectBase.resolveValueInDictionaryForKey(this.getStore(), key);
    }

    public ArrayList resolveListForKey(String key)
    {
		return NativeRequestUtility.utility().convertJsonArrayToList(BackingStoreObjectBase.resolveValueInDictionaryForKey(this.getStore(), key));
    }

    public String resolveStringForKeyPath(ArrayList keyPath)
    {
        return (String)BackingStoreObjectBase.resolveValueInDictionary(this.getStore(), keyPath);
    }
    public Object resolveObjectForKeyPath(ArrayList keyPath)
    {
        return BackingStoreObjectBase.resolveValueInDictionary(this.getStore(), keyPath);
    }

    public int resolveIntForKey(String key)
    {
        Object val = BackingStoreObjectBase.resolveValueInDictionaryForKey(this.getStore(), key);

         return val == null ? 0 : (int)val;
    }

	public int resolveIntegerForKey(String key)
	{
		Object val = BackingStoreObjectBase.resolveValueInDictionaryForKey(this.getStore(), key);

		return val == null ? 0 : (int)val;
	}

    public int resolveIntegerForKeyPath(ArrayList keyPath)
    {
        Object val = BackingStoreObjectBase.resolveValueInDictionary(this.getStore(), keyPath);

         return val == null ? 0 : (int)val;
    }

    public long resolveLongForKeyPath(ArrayList keyPath)
    {
        Object val = BackingStoreObjectBase.resolveValueInDictionary(this.getStore(), keyPath);

        long ret = 0;

        if (val == null)
        {
        }
        else
        {
            // A Long casts directly. An Integer makes the (long) cast throw ClassCastException,
            // and the fallback unboxes it as an int and widens it.
            try
            {
                ret = (long)val;
            }
            catch (Exception e)
            {
                ret = (int)val;
            }
        }

         return ret;
    }

    public double resolveDoubleForKeyPath(ArrayList keyPath)
    {
        Object val = BackingStoreObjectBase.resolveValueInDictionary(this.getStore(), keyPath);

         return val == null ? 0 : (double)val;
    }

    public long resolveLongForKey(String key)
    {
        Object val = BackingStoreObjectBase.resolveValueInDictionaryForKey(this.getStore(), key);

         // Checks for Integer first, because unboxing an Integer through a (long) cast would
         // throw.
         return val == null ? 0 : (val instanceof Integer) ? (int)val : (long)val;
    }

    public double resolveDoubleForKey(String key)
    {
        Object val = BackingStoreObjectBase.resolveValueInDictionaryForKey(this.getStore(), key);
        return val == null ? 0 : (double)val;
    }

    public boolean resolveBoolForKey(String key)
    {
        Object val = BackingStoreObjectBase.resolveValueInDictionaryForKey(this.getStore(), key);

         return val == null ? false : (boolean)val;
    }

    public boolean resolveBoolForKeyPath(ArrayList keyPath)
    {
        Object val = BackingStoreObjectBase.resolveValueInDictionary(this.getStore(), keyPath);

         return val == null ? false : (boolean)val;
    }
}
