/*
 * Presents one IList__1 through both the generic interfaces and the object-typed IList interface,
 * with __t carrying the element type at runtime because Java erases T. Object-typed members reuse
 * the generic path: getItemObject calls the same inner getItem, and containsObject and
 * indexOfObject cast to T. Those casts are unchecked, so they do not verify the element type. All
 * reads go to _inner, which only the two-argument constructor sets.
 */
package com.lorvotor.controls;

/**
 * Wraps an IList__1 and forwards reads to it; add, insert, remove, clear and setItem do nothing
 * to the inner list.
 */
class ReadOnlyCollection__1<T> implements IList__1<T>, IList, IHasTypeParameters
{
    @Override
    public TypeInfo getTypeInfo()
    {
        // The base types are listed in the order IList__1, ICollection__1, IEnumerable__1, and
        // each is built with the same __t as this wrapper.
        TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[] { __t });
        TypeInfo baseType1 = new TypeInfo(ICollection__1.class, new TypeInfo[] { __t });
        TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t });
        TypeInfo ret = new TypeInfo(ReadOnlyCollection__1.class);
        ret.baseTypeInfos = new TypeInfo[3];
        ret.baseTypeInfos[0] = baseType0;
        ret.baseTypeInfos[1] = baseType1;
        ret.baseTypeInfos[2] = baseType2;
        ret.typeParameters = new TypeInfo[] { __t };
        return ret;
    }
    protected TypeInfo __t;
    private IList__1<T> _inner;
            /**
             * Each instance gets its own lock object, which getSyncRoot returns. getIsSynchronized
             * still reports false, so callers must lock on it themselves.
             */
            private Object _syncRoot = new Object();


    /**
     * Leaves _inner null, so any forwarding read needs the other constructor.
     */
    public ReadOnlyCollection__1(final TypeInfo __t)
{
    this.__t = __t;
}

    public ReadOnlyCollection__1(final TypeInfo __t, IList__1<T> source)
    {
this.__t = __t;
        this._inner = source;
    }

    public T setItem(int index, T value)
    {
        // The inner list is never touched.
return value;
    }

    public T getItem(int index)
    {
        return this._inner.getItem(index);
    }

    public int indexOf(T item)
    {
        return this._inner.indexOf(item);
    }

    public void insert(int index, T item)
    {
    }

    public void removeAt(int index)
    {
    }

    public int getCount()
    {
        return this._inner.getCount();
    }

    /**
     * getIsReadOnly and getIsFixedSize both return constants, whatever the inner list reports.
     */
    public boolean getIsReadOnly()
    {
        return true;
    }

    public void add(T item)
    {
    }

    public void clear()
    {
    }

    public boolean contains(T item)
    {
        return this._inner.contains(item);
    }

    public void copyTo(T[] array, int arrayIndex)
    {
        this._inner.copyTo(array, arrayIndex);
    }

    /**
     * Returns false without consulting the inner list, even when the item is in it.
     */
    public boolean remove(T item)
    {
        return false;
    }

    public IEnumerator__1<T> getEnumerator()
    {
        return this._inner.getEnumerator();
    }

    @Override
    public IEnumerator getEnumeratorObject()
    {
        // Hands back the same generic enumerator as getEnumerator, typed as the non-generic
        // interface.
        return this._inner.getEnumerator();
    }

    public boolean getIsFixedSize()
    {
        return true;
    }

    public Object setItemObject(int index, Object value)
    {
        // The inner list is never touched.
return value;
    }

    public Object getItemObject(int index)
    {
        return this._inner.getItem(index);
    }

    /**
     * Returns -1 to signal that nothing was added.
     */
    public int addObject(Object value)
    {
        return -1;
    }

    public boolean containsObject(Object value)
    {
        return this._inner.contains((T) value);
    }

    public int indexOfObject(Object value)
    {
        return this._inner.indexOf((T) value);
    }

    public void insertObject(int index, Object value)
    {
    }

    public void removeObject(Object value)
    {
    }

    public void copyToObject(Object[] array, int index)
    {
        // Because of erasure, the cast to T[] does not check element types, and the inner list
        // writes straight into the caller's array.
        this._inner.copyTo((T[]) array, index);
    }

    /**
     * Exposes the wrapped list itself, so subclasses can change it even though the public writers
     * do nothing.
     */
    protected IList__1<T> getItems()
    {
        return this._inner;
    }

    public boolean getIsSynchronized()
    {
        return false;
    }

    public Object getSyncRoot()
    {
        return this._syncRoot;
    }
}
