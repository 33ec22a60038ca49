/*
 * Adapts an Object array, an Enumeration or an Iterable to IEnumerable by picking a matching
 * wrapper in the constructor and forwarding getEnumeratorObject to it. Hashing and equality follow
 * the identity of the wrapped object, not the wrapper.
 */
package com.lorvotor.controls;

import java.util.Enumeration;

class CollectionWrapper implements IEnumerable {
    private Object _inner;
    public Object getInner() {
        return _inner;
    }

    private IEnumerable innerEnumerable;

    public CollectionWrapper(Object inner) {
        _inner = inner;

        // The checks are not exclusive, so a later match replaces an earlier one. If none matches,
        // innerEnumerable stays null.
        if (_inner instanceof Object[])
        {
            innerEnumerable = new ArrayEnumerableWrapper((Object[])_inner);
        }
        if (Caster.dynamicCast(_inner, Enumeration.class) != null)
        {
            innerEnumerable = new EnumerableWrapper((Enumeration)_inner);
        }
        if (Caster.dynamicCast(_inner, Iterable.class) != null)
        {
            innerEnumerable = new IterableWrapper((Iterable)_inner);
        }
    }

    public IEnumerator getEnumeratorObject() {
        return innerEnumerable.getEnumeratorObject();
    }

    public int hashCode() {
        return  Integer.valueOf(System.identityHashCode(_inner)) * 17;
    }

    /**
     * Two wrappers around the same inner object compare equal because only hash codes are
     * compared.
     */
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
