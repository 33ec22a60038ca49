/*
 * Enumerates an ArrayList from its last element to its first. The index starts past the end so
 * that the first moveNext lands on the final item. getTypeInfo describes this type as an
 * IEnumerator__1 over the element type given to the constructor.
 */
package com.lorvotor.controls;

class ReverseArrayEnumerator__1<T> implements IEnumerator__1<T>, IHasTypeParameters {

    protected TypeInfo elementType;

    @Override
    public TypeInfo getTypeInfo() {

        TypeInfo baseType0 = new TypeInfo(IEnumerator__1.class, new TypeInfo[]{elementType});

        TypeInfo ret = new TypeInfo(ReverseArrayEnumerator__1.class);
        ret.baseTypeInfos = new TypeInfo[1];
        ret.baseTypeInfos[0] = baseType0;

        ret.typeParameters = new TypeInfo[] {elementType};

        return ret;
    }

    private ArrayList _array;
    private int _index;

  public ReverseArrayEnumerator__1(TypeInfo elementType, ArrayList array) {
        this.elementType = elementType;
        this._array = array;
        // One past the end; getCurrent is only meaningful after moveNext has returned true.
        this._index = array.getCount();
    }

    @Override
    public T getCurrent() {
        return (T)_array.getItem(_index);
    }

    @Override
    public Object getCurrentObject() {
        return _array.getItem(_index);
    }

    @Override
    public boolean moveNext() {
        _index--;
        // Example: with three items, moveNext yields indexes 2, 1 and 0, then returns false at -1;
        // an empty list fails on the first call.
        return _index >= 0;
    }

    public void reset() {
        _index = _array.getCount();
    }
}
