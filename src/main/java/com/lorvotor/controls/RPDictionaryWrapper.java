/*
 * Presents a java.util.Map as an IDictionary__2 without copying it, so writes go straight to the
 * map and changes made to the map are seen here. getEnumerator, getKeys and getValues each copy
 * the current entries into a new ArrayList wrapped in RPJavaListWrapper. Because of that copy,
 * later map changes do not reach an enumeration already in progress. The TypeInfo is built once
 * from the key and value classes.
 */
package com.lorvotor.controls;

import java.util.Map;

public class RPDictionaryWrapper<TKey, TValue> implements IDictionary__2<TKey, TValue> {

	private Map<TKey, TValue> innerMap;
	private Class<TKey> keyClass;
	private Class<TValue> valueClass;
	private TypeInfo typeInfo;

	public RPDictionaryWrapper(Class<TKey> keyClass, Class<TValue> valueClass, Map<TKey, TValue> innerMap) {
		this.innerMap = innerMap;
		this.keyClass = keyClass;
		this.valueClass = valueClass;

		// Describes IDictionary__2 parameterised by the key and value classes; getTypeInfo returns
		// it.
		typeInfo = new TypeInfo(IDictionary__2.class, new TypeInfo[]{new TypeInfo(keyClass), new TypeInfo(valueClass)});
	}

	@Override
	public TypeInfo getTypeInfo() {
		return typeInfo;
	}

	@Override
	public IEnumerator__1<KeyValuePair__2<TKey, TValue>> getEnumerator() {
		// The snapshot follows the iteration order of the map's entrySet.
		java.util.ArrayList<KeyValuePair__2<TKey, TValue>> pairs = new java.util.ArrayList<KeyValuePair__2<TKey, TValue>> ();

		for (Map.Entry<TKey, TValue> entry : innerMap.entrySet()) {
			KeyValuePair__2<TKey, TValue> pair = new KeyValuePair__2<TKey, TValue>(new TypeInfo(keyClass), new TypeInfo(valueClass), entry.getKey(), entry.getValue());
			pairs.add(pair);
		}

		// Uses the constructor without a class, so the wrapped pair list has Object as its element
		// TypeInfo.
		return new RPJavaListWrapper<KeyValuePair__2<TKey, TValue>>(pairs).getEnumerator();
	}

	// IDictionary implementation

	public void add(TKey tKey, TValue tValue) {
		// An existing key is overwritten, not rejected.
		innerMap.put(tKey, tValue);
	}

	public boolean removeKey(TKey tKey) {
		// Returns false both for a missing key and for a key mapped to null, because Map.remove
		// returns null in both cases.
		return innerMap.remove(tKey) != null;
	}

	public TValue setItem(TKey tKey, TValue tValue) {
		// Returns the previous value, or null when the key was new.
		return innerMap.put(tKey, tValue);
	}

	public TValue getItem(TKey tKey) {
		return innerMap.get(tKey);
	}

	public int getCount() {
		return innerMap.size();
	}

	public boolean getIsReadOnly() {
		return false;
	}

	public void add(KeyValuePair__2<TKey, TValue> item) {
		// Same as the two-argument add: an existing key is overwritten.
		innerMap.put(item.getKey(), item.getValue());
	}

	public IEnumerable__1<TKey> getKeys() {
		java.util.ArrayList<TKey> keys = new java.util.ArrayList<TKey>();
		keys.addAll(innerMap.keySet());
		return new RPJavaListWrapper<TKey>(keyClass, keys);
	}

	public IEnumerable__1<TValue> getValues() {
		java.util.ArrayList<TValue> values = new java.util.ArrayList<TValue>();
		values.addAll(innerMap.values());
		return new RPJavaListWrapper<TValue>(valueClass, values);
	}

	public boolean tryGetValue(TKey tKey, ByRefParam<TValue> value) {
		// A key mapped to null reports false and leaves value unchanged, exactly like a missing
		// key; containsKey tells the two apart.
		TValue v = innerMap.get(tKey);
		if (v != null) {
			value.value = v;
			return true;
		} else {
			return false;
		}
	}

	public boolean containsKey(TKey tKey) {
		return innerMap.containsKey(tKey);
	}

	public void clear() {
		innerMap.clear();
	}

	public boolean contains(KeyValuePair__2<TKey, TValue> item) {
		throw new RuntimeException("Not implemented");
	}

	public void copyTo(KeyValuePair__2<TKey, TValue>[] array, int arrayIndex) {
		throw new RuntimeException("Not implemented");
	}

	public boolean remove(KeyValuePair__2<TKey, TValue> item) {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public IEnumerator getEnumeratorObject() {
		// The untyped enumeration also walks a snapshot, because it delegates to getEnumerator.
		return getEnumerator();
	}
}
