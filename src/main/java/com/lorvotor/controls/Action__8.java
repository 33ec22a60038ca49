/*
 * Abstract eight-argument delegate whose invoke returns nothing, built on FunctionDelegate.
 * Combining and removing each yield a brand-new anonymous Action__8, so the receiver is left
 * unchanged. FunctionDelegate.combineLists or removeLists fills the new instance's delegate list
 * from the two operands. Its invoke relays all eight arguments to every entry, one after another
 * in list order. Operands that are not Action__8 fail the opening casts with ClassCastException.
 */
package com.lorvotor.controls;

/*package*/ abstract class Action__8<T1, T2, T3, T4, T5, T6, T7, T8> extends FunctionDelegate
{
    public Action__8()
    {
    }

    public Action__8(Object target, String targetMethod)
    {
        // Hands the target object and method name to FunctionDelegate; this class adds no fields.
        super(target, targetMethod);
    }

    @Override public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        return staticCombineCore(del1, del2);
    }

    /**
     * Static and generic so the type parameters are bound per call; nothing about the instance
     * that received combineCore is used.
     */
    static private <T1, T2, T3, T4, T5, T6, T7, T8> FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        // These casts verify only the raw class, so a type-argument mismatch goes undetected here
        // and surfaces inside an entry's invoke instead.
        final Action__8<T1, T2, T3, T4, T5, T6, T7, T8> first = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)del1;
        final Action__8<T1, T2, T3, T4, T5, T6, T7, T8> second = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>) del2;

        Action__8<T1, T2, T3, T4, T5, T6, T7, T8> ret = new Action__8<T1, T2, T3, T4, T5, T6, T7, T8>() {
            @Override
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8)
            {
                // Calls every entry in list order with the same eight arguments; an exception from
                // one entry stops the loop and skips the rest.
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    Action__8<T1, T2, T3, T4, T5, T6, T7, T8> han = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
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

    static private <T1, T2, T3, T4, T5, T6, T7, T8> FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        final Action__8<T1, T2, T3, T4, T5, T6, T7, T8> first = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)del1;
        final Action__8<T1, T2, T3, T4, T5, T6, T7, T8> second = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>) del2;

        Action__8<T1, T2, T3, T4, T5, T6, T7, T8> ret = new Action__8<T1, T2, T3, T4, T5, T6, T7, T8>() {
            @Override
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8)
            {
                // Same loop as the combined instance: entries that survive removal still run in
                // their list order.
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    Action__8<T1, T2, T3, T4, T5, T6, T7, T8> han = (Action__8<T1, T2, T3, T4, T5, T6, T7, T8>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
                }
            }
        };

        FunctionDelegate.removeLists(ret, first, second);

        // Null is returned when no entries remain after the removal, so every caller of this
        // removal must be prepared for a null result.
        if (ret.getDelegateList().size() < 1)
            ret = null;

        return ret;
    }

    /**
     * Implemented directly by single-handler subclasses and as a loop over the delegate list by
     * the composite instances.
     */
    public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8);
}
