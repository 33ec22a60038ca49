/*
 * Base for event handler delegates that receive a sender and a payload of type T. Combining or
 * removing handlers does not change either operand. Instead it builds a new anonymous handler
 * whose invoke walks its delegate list and calls each entry. combineLists and removeLists fill
 * that list from the two operands.
 */
package com.lorvotor.controls;

abstract class EventHandler__1<T> extends com.lorvotor.controls.FunctionDelegate
{
    public EventHandler__1(  )
    {
    }

    /**
     * Passes the target object and method name to FunctionDelegate.
     */
    public EventHandler__1( Object target, String targetMethod )
    {
        super( target, targetMethod );
    }

    public com.lorvotor.controls.FunctionDelegate combineCore( com.lorvotor.controls.FunctionDelegate del1, com.lorvotor.controls.FunctionDelegate del2 )
    {
        return staticCombineCore( del1, del2 );
    }

    private static <T> com.lorvotor.controls.FunctionDelegate staticCombineCore( com.lorvotor.controls.FunctionDelegate del1, com.lorvotor.controls.FunctionDelegate del2 )
    {
        // Both operands are cast to EventHandler__1, so a delegate of another class fails here
        // with ClassCastException.
        EventHandler__1<T> p1 = ( EventHandler__1<T> )del1;
        EventHandler__1<T> p2 = ( EventHandler__1<T> )del2;
        EventHandler__1<T> ret = new EventHandler__1<T>(  )
        {
            public void invoke( Object sender, T e )
            {
                // Handlers run in list order with the same sender and payload. The list size is
                // re-read on every pass.
                for ( int i = 0; i < getDelegateList().size(); i++ )
                {
                    EventHandler__1<T> han = ( EventHandler__1<T> )getDelegateList().get(i);
                    han.invoke( sender, e );
                }
            }
        };
        combineLists( ret, p1, p2 );
        return ret;
    }

    public com.lorvotor.controls.FunctionDelegate removeCore( com.lorvotor.controls.FunctionDelegate del1, com.lorvotor.controls.FunctionDelegate del2 )
    {
        return staticRemoveCore( del1, del2 );
    }

    private static <T> com.lorvotor.controls.FunctionDelegate staticRemoveCore( com.lorvotor.controls.FunctionDelegate del1, com.lorvotor.controls.FunctionDelegate del2 )
    {
        EventHandler__1<T> p1 = ( EventHandler__1<T> )del1;
        EventHandler__1<T> p2 = ( EventHandler__1<T> )del2;
        // Built like the combined handler, so what remains after removal is called through the
        // same loop over the list removeLists leaves.
        EventHandler__1<T> ret = new EventHandler__1<T>(  )
        {
            public void invoke( Object sender, T e )
            {
                for ( int i = 0; i < getDelegateList().size(); i++ )
                {
                    EventHandler__1<T> han = ( EventHandler__1<T> )getDelegateList().get(i);
                    han.invoke( sender, e );
                }
            }
        };
        removeLists( ret, p1, p2 );
        // When no delegates remain, null is returned instead of an empty handler.
        if ( ret.getDelegateList().size() < 1 )
        {
            ret = null;
        }

        return ret;
    }

    public abstract void invoke( Object sender, T e );
}
