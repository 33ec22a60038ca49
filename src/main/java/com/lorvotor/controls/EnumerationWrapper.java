/*
 * Adapts a java.util.Enumeration to the IEnumerator protocol. moveNext pulls the next element into
 * a cached current value that both getters return, and reset is not supported.
 */
package com.lorvotor.controls;

import java.util.Enumeration;

class EnumerationWrapper implements IEnumerator
{
    /**
     * Null until the first successful moveNext. It is left as is when the enumeration runs out, so
     * it keeps the last element.
     */
    private Object _currrent = null;
    private Enumeration _iterator;

    public EnumerationWrapper( Enumeration iterator )
    {
        _iterator = iterator;
    }

    public Object getCurrent()
    {
        return _currrent;
    }

    public Object getCurrentObject()
    {
        return _currrent;
    }

    public boolean moveNext()
    {
        boolean result;
        if ( !_iterator.hasMoreElements() )
        {
            result = false;
        }
        else
        {
            Object next = _iterator.nextElement();
            _currrent = next;
            result = true;
        }
        return result;
    }

    public void reset()
    {
        throw new UnsupportedOperationException(  );
    }
}
