/*
 * A list of Token built from an enumerable of tokens. It carries a Production parent and an
 * untyped tag for later use.
 */
package com.lorvotor.controls;

public class Reduction extends List__1<Token>
{
    private Production _parent;
    public Production setParent(Production value)
    {
        
        this._parent = value;
return value;
    }

    public Production getParent()
    {
        return this._parent;
    }

    private Object _tag;
    public Object setTag(Object value)
    {
        
        this._tag = value;
return value;
    }

    public Object getTag()
    {
        return this._tag;
    }

    public Reduction(IEnumerable__1<Token> items)
    {
        super( new TypeInfo(Token.class),items);

    }

    public Object getData(int i)
    {
        // An index at or past the count yields null instead of throwing. For example, with count
        // 3, i = 3 gives null.
        return (i < this.getCount()) ? this.inner[i].getData() : null;
    }
}
