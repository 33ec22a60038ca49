/*
 * Generic key-value dictionary that is also a collection of KeyValuePair__2 entries with its own
 * TypeInfo.
 */
package com.lorvotor.controls;

public interface IDictionary__2<TKey, TValue> extends ICollection__1<KeyValuePair__2<TKey, TValue>>, IEnumerable__1<KeyValuePair__2<TKey, TValue>>, IEnumerable, IHasTypeParameters
{
	void add(TKey key, TValue value);

	void clear();

	boolean containsKey(TKey key);

	int getCount();

	TValue getItem(TKey key);

	IEnumerable__1<TKey> getKeys();

	TypeInfo getTypeInfo();

	IEnumerable__1<TValue> getValues();

	/**
	 * Takes a key, unlike the inherited remove, which takes a whole key-value entry.
	 */
	boolean removeKey(TKey key);

	TValue setItem(TKey key, TValue value);

	/**
	 * Returns a boolean and passes the value back through a ByRefParam holder rather than as the
	 * return value.
	 */
	boolean tryGetValue(TKey key, ByRefParam<TValue> value);
}
