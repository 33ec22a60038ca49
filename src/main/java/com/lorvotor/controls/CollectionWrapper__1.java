/*
 * Typed counterpart of CollectionWrapper: the constructor picks an array, Enumeration or Iterable
 * wrapper that carries the element type, and both enumerator methods forward to it. getTypeInfo
 * describes the class with elementType as its type parameter and IEnumerable__1 of elementType as
 * its base. Hashing and equality follow the wrapped object's identity.
 */
package com.lorvotor.controls;

import java.util.Enumeration;

/**
 * Wraps a typed collection.
*/
class CollectionWrapper__1<T> implements IEnumerable__1<T>, IHasTypeParameters {
    protected TypeInfo elementType;

    public TypeInfo getTypeInfo() {
        // A new TypeInfo is built on every call; baseTypeInfos holds exactly one entry,
        // IEnumerable__1 parameterized by elementType.
        TypeInfo baseType = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { elementType });
        TypeInfo ret = new TypeInfo(CollectionWrapper__1.class);
        ret.baseTypeInfos = new TypeInfo[1];
        ret.baseTypeInfos[0] = baseType;
        ret.typeParameters = new TypeInfo[] { elementType };
        return ret;
    }

    private Object _inner;
    public Object getInner() {
        return _inner;
    }

    private IEnumerable__1<T> innerEnumerable;

    public CollectionWrapper__1(TypeInfo elementType, Object inner) {
        this.elementType = elementType;
        _inner = inner;

        // A later matching check overrides an earlier one; an object matching none leaves
        // innerEnumerable null.
        if (_inner instanceof Object[])
        {
            innerEnumerable = new ArrayEnumerableWrapper__1<>(elementType, (Object[])_inner);
        }
        if (Caster.dynamicCast(_inner, Enumeration.class) != null)
        {
            innerEnumerable = new EnumerableWrapper__1<>(elementType, (Enumeration)_inner);
        }
        if (Caster.dynamicCast(_inner, Iterable.class) != null)
        {
            innerEnumerable = new IterableWrapper__1<>(elementType, (Iterable)_inner);
        }
    }

    /**
     * The untyped accessor returns the typed enumerator, so both methods hand out the same
     * enumerator kind from the inner wrapper.
     */
    public IEnumerator getEnumeratorObject() {
        return innerEnumerable.getEnumerator();
    }

    public IEnumerator__1<T> getEnumerator() {
        return innerEnumerable.getEnumerator();
    }

    /**
     * The identity hash of the inner object times 17, wrapping on int overflow; equal inner
     * identity gives equal hashes across wrappers.
     */
    public int hashCode() {
        return  Integer.valueOf(System.identityHashCode(_inner)) * 17;
    }

    public boolean equals(Object other) {
        if (other != null)
        {
            return this.hashCode() == other.hashCode();
        }
        else
        {
            return false;
        }
    }
}
