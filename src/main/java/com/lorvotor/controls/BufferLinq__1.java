/*
 * Copies an enumerable sequence into an array of its runtime element type, so callers get its
 * count and items together. The constructor either copies a collection in one step or grows an
 * array while enumerating; toArray then returns that array or a trimmed copy. elementType is kept
 * so arrays of the right component type can be made by reflection and so getTypeInfo can report
 * the generic argument.
 */
package com.lorvotor.controls;

// internal generic class used by linq
class BufferLinq__1<TElement> implements IHasTypeParameters {
    protected TypeInfo elementType;
    /**
     * Builds type info naming this class, with the stored element type as its single type
     * parameter.
     */
    public TypeInfo getTypeInfo() {
        TypeInfo ret = new TypeInfo(BufferLinq__1.class);
        TypeInfo[] params = {elementType};
        ret.typeParameters = params;
        return ret;
    }

    private int _count;

    private TElement[] _items;

    /**
     Sets the buffered items.
     */
    public TElement[] setItems(TElement[] value) {
        _items = value;
        return _items;
    }

    /**
     Gets the buffered items.
     */
    public TElement[] getItems() {
        return _items;
    }

    /**
     Sets the number of buffered items.
     */
    public int setCount(int value) {
        _count = value;
        return _count;
    }

    /**
     Gets the number of buffered items.
     */
    public int getCount() {
        return _count;
    }

    public BufferLinq__1(TypeInfo elementType, IEnumerable__1<TElement> source) {
        this.elementType = elementType;
        // The starting capacity is four; it is kept when the source is enumerated or is an empty
        // collection.
        TElement[] items = (TElement[]) java.lang.reflect.Array.newInstance(elementType.main, 4);
        int count = 0;

        ICollection__1<TElement> collection;
        // If the source also implements the element-typed collection interface, its count and
        // copyTo fill the array in one step; a null cast result sends control to enumeration
        // instead.
        collection = (ICollection__1<TElement>) Caster.genericDynamicCast(source, new TypeInfo(ICollection__1.class, new TypeInfo[]{elementType}));

        if (collection != null) {
            count = collection.getCount();
            if (count > 0) {
                items = (TElement[]) java.lang.reflect.Array.newInstance(elementType.main, count);
                collection.copyTo(items, 0);
            }
        }
        else {
            // get the enumerator
            IEnumerator__1<TElement> en = source.getEnumerator();

            // enumerate elements
            while (en.moveNext()) {
                TElement item = en.getCurrent();

                Object arrObj = items;
                // When the array is full its length doubles and the existing items are copied
                // over; for example, the fifth item grows the capacity from 4 to 8, and the ninth
                // from 8 to 16.
                if (((TElement[])arrObj).length == count) {
                    // resize the buffer
                    TElement[] newItems = (TElement[]) (Object[]) java.lang.reflect.Array.newInstance(elementType.main, count * 2);
                    System.arraycopy(items, 0, newItems, 0, count);
                    items = newItems;
                }

                // add the item
                items[count] = item;

                // increment the count
                count++;
            }
        }

        this.setItems(items);
        this.setCount(count);
    }

    public TElement[] toArray() {
        Object[] array;

        // A zero count gives a new empty array. An exactly full buffer is returned without
        // copying, so the caller shares it with this object; otherwise the first count items are
        // copied into a right-sized array.
        if (getCount() == 0) {
            array = (Object[]) java.lang.reflect.Array.newInstance(elementType.main, 0);
        }
        else if (getItems().length == getCount()) {
            array = (Object[]) getItems();
        }
        else {
            array = (Object[]) java.lang.reflect.Array.newInstance(elementType.main, getCount());

            // copy the subset
            System.arraycopy(getItems(), 0, array, 0, getCount());
        }

        return (TElement[]) array;
    }
}
