/*
 * Abstract six-argument delegate whose invoke returns nothing, built on FunctionDelegate.
 * Combining and removing both produce a new anonymous Action__6 rather than changing the receiver.
 * FunctionDelegate.combineLists or removeLists fills the new instance's delegate list from the two
 * operands. Its invoke then relays the six arguments to each entry in list order. Both operands
 * are cast to Action__6, so any other FunctionDelegate subclass raises ClassCastException.
 */
package com.lorvotor.controls;

/*package*/ abstract class Action__6<T1, T2, T3, T4, T5, T6> extends FunctionDelegate
{
    public Action__6()
    {
    }

    public Action__6(Object target, String targetMethod)
    {
        // Gives the target object and method name to FunctionDelegate; no other state is kept
        // here.
        super(target, targetMethod);
    }

    @Override public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        return staticCombineCore(del1, del2);
    }

    /**
     * Static and generic so the type parameters bind at the call; this never touches the instance
     * that received combineCore.
     */
    static private <T1, T2, T3, T4, T5, T6> FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        // These casts check only the raw class, so wrong type arguments surface later as a
        // ClassCastException inside an entry's invoke.
        final Action__6<T1, T2, T3, T4, T5, T6> first = (Action__6<T1, T2, T3, T4, T5, T6>)del1;
        final Action__6<T1, T2, T3, T4, T5, T6> second = (Action__6<T1, T2, T3, T4, T5, T6>) del2;

        Action__6<T1, T2, T3, T4, T5, T6> ret = new Action__6<T1, T2, T3, T4, T5, T6>() {
            @Override
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6)
            {
                // Runs entries in list order with identical arguments; the first exception aborts
                // the loop and skips the remaining entries.
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    Action__6<T1, T2, T3, T4, T5, T6> han = (Action__6<T1, T2, T3, T4, T5, T6>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4, arg5, arg6);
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

    static private <T1, T2, T3, T4, T5, T6> FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        final Action__6<T1, T2, T3, T4, T5, T6> first = (Action__6<T1, T2, T3, T4, T5, T6>)del1;
        final Action__6<T1, T2, T3, T4, T5, T6> second = (Action__6<T1, T2, T3, T4, T5, T6>) del2;

        Action__6<T1, T2, T3, T4, T5, T6> ret = new Action__6<T1, T2, T3, T4, T5, T6>() {
            @Override
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6)
            {
                // Same loop as in the combined case: the entries left after removal keep their
                // list order when invoked.
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    Action__6<T1, T2, T3, T4, T5, T6> han = (Action__6<T1, T2, T3, T4, T5, T6>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4, arg5, arg6);
                }
            }
        };

        FunctionDelegate.removeLists(ret, first, second);

        // Null is returned when no entries remain after the removal, so every caller must be
        // prepared for a null result.
        if (ret.getDelegateList().size() < 1)
            ret = null;

        return ret;
    }

    /**
     * Single-handler subclasses implement this directly, while the composite instances loop over
     * their delegate list.
     */
    public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6);
}
