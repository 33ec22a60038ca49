/*
 * Pairs a name and a list of reference strings with an item of type T. Only the constructor can
 * set the name and references, because their setters are private, while the item stays settable
 * through setItem.
 */
package com.lorvotor.controls;

public class ReferencesInfo__1<T> implements IHasTypeParameters
{
    @Override
    public TypeInfo getTypeInfo()
    {
        TypeInfo ret = new TypeInfo(ReferencesInfo__1.class);
        // The type arguments carry the __t supplied at construction, so callers can recover T at
        // runtime.
        ret.typeParameters = new TypeInfo[] { __t };
        return ret;
    }
    protected TypeInfo __t;
    public ReferencesInfo__1(final TypeInfo __t,String name, T item, IEnumerable__1<String> references)
    {
        this.__t = __t;
        this.setName(name);
        this.setItem(item);
        // The references go through EnumerableLinq.toList with a String TypeInfo, so getReferences
        // returns an IList__1.
        this.setReferences(EnumerableLinq.toList(new TypeInfo(String.class),references));
    }

    private String _name;
    private String setName(String value)
    {
        this._name = value;
return value;
    }

    public String getName()
    {
        return this._name;
    }

    private T _item;
    public T setItem(T value)
    {
        this._item = value;
return value;
    }

    public T getItem()
    {
        return this._item;
    }

    private IList__1<String> _references;
    private IList__1<String> setReferences(IList__1<String> value)
    {
        this._references = value;
return value;
    }

    public IList__1<String> getReferences()
    {
        return this._references;
    }
}
