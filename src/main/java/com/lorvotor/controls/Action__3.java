/*
 * Abstract delegate that takes three arguments and returns nothing, built on FunctionDelegate.
 * combineCore and removeCore each create a fresh anonymous Action__3 and let
 * FunctionDelegate.combineLists or removeLists fill its delegate list from the two operands. That
 * new instance's invoke then calls every listed entry with the same three arguments. Both operands
 * are cast to Action__3, so passing any other FunctionDelegate subclass throws ClassCastException.
 */
package com.lorvotor.controls;

/*package*/ abstract class Action__3<T1, T2, T3> extends FunctionDelegate
{
    public Action__3()
    {
    }

    public Action__3(Object target, String targetMethod)
    {
        // Hands the target object and method name to FunctionDelegate; this class keeps no state
        // of its own.
        super(target, targetMethod);
    }

    @Override public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        return staticCombineCore(del1, del2);
    }

    static private <T1, T2, T3> FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        final Action__3<T1, T2, T3> first = (Action__3<T1, T2, T3>)del1;
        final Action__3<T1, T2, T3> second = (Action__3<T1, T2, T3>) del2;

        Action__3<T1, T2, T3> ret = new Action__3<T1, T2, T3>() {
            @Override
            public void invoke(T1 arg1, T2 arg2, T3 arg3)
            {
                // Entries run in list order with identical arguments. An exception from one entry
                // skips the rest, and an entry that is not an Action__3 fails the cast.
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    Action__3<T1, T2, T3> han = (Action__3<T1, T2, T3>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3);
                }
            }
        };

        FunctionDelegate.combineLists(ret, first, second);

        return ret;
    }

    @Override public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        return staticRemoveCore(del1, del2);
    }

    static private <T1, T2, T3> FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        final Action__3<T1, T2, T3> first = (Action__3<T1, T2, T3>)del1;
        final Action__3<T1, T2, T3> second = (Action__3<T1, T2, T3>) del2;

        Action__3<T1, T2, T3> ret = new Action__3<T1, T2, T3>() {
            @Override
            public void invoke(T1 arg1, T2 arg2, T3 arg3)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    Action__3<T1, T2, T3> han = (Action__3<T1, T2, T3>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3);
                }
            }
        };

        FunctionDelegate.removeLists(ret, first, second);

        // Returns null when no entries remain after the removal, so callers must allow a null
        // result.
        if (ret.getDelegateList().size() < 1)
            ret = null;

        return ret;
    }

    public abstract void invoke(T1 arg1, T2 arg2, T3 arg3);
}
