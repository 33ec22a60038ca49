/*
 * Implements a generic dictionary over a HashMap and carries TypeInfo descriptors for the key and
 * value types, so getTypeInfo can report the generic shape at runtime. An optional comparer is
 * applied by resolving each incoming key to an already stored equal key before the map is touched,
 * so reads, writes and removals agree on which key is meant. Enumeration copies the entries into a
 * fresh list of key-value pairs.
 */
package com.lorvotor.controls;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

class Dictionary__2<TKey, TValue> implements IDictionary__2<TKey, TValue>, IDictionary, IHasTypeParameters  {
	
	
	 /**
	  * Null means keys use plain HashMap equality.
	  */
	 private IEqualityComparer__1<TKey> _comparer = null;
	 
	 protected TypeInfo __tKey;
	 protected TypeInfo __tValue;
	 
	@Override
	public TypeInfo getTypeInfo()
	{
		// Reports the dictionary as IDictionary__2 over its own key and value descriptors, and as
		// collection and enumerable over KeyValuePair__2 with an empty parameter list.
		TypeInfo baseType0 = new TypeInfo(IDictionary__2.class, new TypeInfo[] { this.__tKey, this.__tValue });
		TypeInfo baseType1 = new TypeInfo(ICollection__1.class, new TypeInfo[] {new TypeInfo(KeyValuePair__2.class, new TypeInfo[] {})});
		TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {new TypeInfo(KeyValuePair__2.class, new TypeInfo[] {})});
		TypeInfo ret = new TypeInfo(Dictionary__2.class);
		ret.baseTypeInfos = new TypeInfo[3];
		ret.baseTypeInfos[0] = baseType0;
		ret.baseTypeInfos[1] = baseType1;
		ret.baseTypeInfos[2] = baseType2;
		ret.typeParameters = new TypeInfo[] {this.__tKey, this.__tValue};
		return ret;
	}
	 
	
	 private HashMap<TKey, TValue> _inner;
	
	public Dictionary__2(TypeInfo __tKey, TypeInfo __tValue)
	{
		this.__tKey = __tKey;
		this.__tValue = __tValue;
		this._inner = new HashMap<TKey, TValue>();
	}

	
	public Dictionary__2(TypeInfo __tKey, TypeInfo __tValue, int capacity)
	{
		this.__tKey = __tKey;
		this.__tValue = __tValue;
		this._inner = new HashMap<TKey, TValue>();
	}

	
	public Dictionary__2(TypeInfo __tKey, TypeInfo __tValue, IEqualityComparer__1<TKey> comparer)
	{
		this.__tKey = __tKey;
		this.__tValue = __tValue;
		this._inner = new HashMap<TKey, TValue>();
        _comparer = comparer;
	}

	/**
	 * With a comparer, returns the stored key that the comparer finds equal to the given one, so
	 * every lookup and update goes through the comparer; otherwise returns the key itself.
	 */
	private TKey storedKey(TKey key)
	{
		if (_comparer != null)
		{
			// Scans every stored key, so a lookup with a comparer costs time in proportion to the
			// entry count; the first match in HashMap order wins.
			for (TKey stored : this._inner.keySet())
			{
				if (_comparer.equals(stored, key))
					return stored;
			}
		}
		return key;
	}

	
	public int getCount()
	{
		return this._inner.size();
	}
	
	
	public TValue setItem(TKey key, TValue value)
	{
		// With a comparer that treats "A" and "a" as equal and "A" stored, setItem("a", v)
		// replaces the value under "A" instead of adding a second entry.
		this._inner.put(storedKey(key), value);
		return value;
	}
	
	
	public TValue getItem(TKey key)
	{
		return this._inner.get(storedKey(key));
	}

	public int getLength()
	{
		return this._inner.size();
	}

	
	public boolean containsKey(TKey key)
	{
		return this._inner.containsKey(storedKey(key));
	}
	
	
	public boolean removeKey(TKey key)
	{
		return this._inner.remove(storedKey(key)) != null;
	}
	
	public void clear()
	{
		this._inner.clear();
	}
	
	public void add(TKey key, TValue value)
	{
		// Like setItem, an equal key already present is overwritten rather than rejected.
		this._inner.put(storedKey(key), value);
	}

	
	public boolean tryGetValue(TKey key, ByRefParam<TValue> value)
	{
		key = storedKey(key);
		// Checking containsKey first, rather than testing get for null, lets a key mapped to null
		// report true with a null value.
		if (!this._inner.containsKey(key))
		{
            value.value = null;
            return false;
        }

        value.value = _inner.get(key);
        return true;
	}

	
	public IEnumerable__1<TKey> getKeys()
	{
		return new IterableWrapper__1<TKey>(this.__tKey, this._inner.keySet());		
	}
	
	
	public IEnumerable__1<TValue> getValues()
	{
		return new IterableWrapper__1<TValue>(this.__tValue, this._inner.values());	
	}
	
	public boolean getIsReadOnly()
	{
		return false;
	}

	
	public void add(KeyValuePair__2<TKey, TValue> item)
	{
		this.add(item.getKey(), item.getValue());
	}


	
	public boolean contains(KeyValuePair__2<TKey, TValue> item)
	{
		// Both the key and its value must match, and Objects.equals makes null values compare
		// equal. For example, with "a" mapped to 1, the pair ("a", 2) is not contained.
		return this.containsKey(item.getKey()) && Objects.equals(this.getItem(item.getKey()), item.getValue());
	}



	
	public void copyTo(KeyValuePair__2<TKey, TValue>[] array, int arrayIndex)
	{
		throw new UnsupportedOperationException();
	}



	
	public boolean remove(KeyValuePair__2<TKey, TValue> item)
	{
		// Removal needs a full key-and-value match, so removing ("a", 2) returns false and leaves
		// "a" mapped to 1.
		boolean found = this.contains(item);
		if (found)
			this.removeKey(item.getKey());
        return found;
	}
	
	private IEnumerable__1<KeyValuePair__2<TKey, TValue>> keyValueEnumerableGenerator()
	{
		IterableWrapper__1<Map.Entry<TKey, TValue>> entries = new IterableWrapper__1<Map.Entry<TKey, TValue>>(new TypeInfo(Map.Entry.class,new TypeInfo[]{}), this._inner.entrySet());
		IEnumerator__1<Map.Entry<TKey, TValue>> en = entries.getEnumerator();
		List__1<KeyValuePair__2<TKey, TValue>> pairs = new List__1<KeyValuePair__2<TKey, TValue>>(new TypeInfo(KeyValuePair__2.class, new TypeInfo[]{}));
		 
		// The pairs form a snapshot taken now, so later changes to the dictionary do not show in
		// an enumerator already obtained.
		while (en.moveNext())
		{
			Map.Entry<TKey, TValue> entry =  en.getCurrent();
			KeyValuePair__2<TKey, TValue> pair = new KeyValuePair__2<TKey, TValue>(__tKey, __tValue, entry.getKey(),entry.getValue());
			pairs.add(pair);
		}
		 return pairs;
		
	}

	
	public IEnumerator__1<KeyValuePair__2<TKey, TValue>> getEnumerator()
	{
		return this.keyValueEnumerableGenerator().getEnumerator();
	}

	
	public IEnumerator getEnumeratorObject()
	{
	   throw new UnsupportedOperationException();
	}

}
