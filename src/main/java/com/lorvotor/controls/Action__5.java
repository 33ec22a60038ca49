/*
 * Abstract five-argument delegate with a void invoke, derived from FunctionDelegate. The two core
 * methods produce a new anonymous Action__5 each time: FunctionDelegate.combineLists or
 * removeLists fills its delegate list from the two operands, and its invoke forwards all five
 * arguments to every entry in list order. The operands are cast to Action__5 first, so a
 * mismatched FunctionDelegate throws ClassCastException before any list work.
 */
package com.lorvotor.controls;

/*package*/ abstract class Action__5<T1, T2, T3, T4, T5> extends FunctionDelegate
{
    public Action__5()
    {
    }

    public Action__5(Object target, String targetMethod)
    {
        // Forwards the target object and method name to the FunctionDelegate constructor.
        super(target, targetMethod);
    }

    @Override public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        return staticCombineCore(del1, del2);
    }

    /**
     * Static and generic, so the new instance's type parameters come from the call site; the
     * receiver of combineCore is never read.
     */
    static private <T1, T2, T3, T4, T5> FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        // Unchecked casts: only the raw class is checked here, so a mismatch in type arguments
        // shows up later inside an entry's invoke.
        final Action__5<T1, T2, T3, T4, T5> first = (Action__5<T1, T2, T3, T4, T5>)del1;
        final Action__5<T1, T2, T3, T4, T5> second = (Action__5<T1, T2, T3, T4, T5>) del2;

        Action__5<T1, T2, T3, T4, T5> ret = new Action__5<T1, T2, T3, T4, T5>() {
            @Override
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5)
            {
                // Calls each entry in list order with the same five arguments; an exception stops
                // the loop and skips the remaining entries.
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    Action__5<T1, T2, T3, T4, T5> han = (Action__5<T1, T2, T3, T4, T5>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4, arg5);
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

    static private <T1, T2, T3, T4, T5> FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        final Action__5<T1, T2, T3, T4, T5> first = (Action__5<T1, T2, T3, T4, T5>)del1;
        final Action__5<T1, T2, T3, T4, T5> second = (Action__5<T1, T2, T3, T4, T5>) del2;

        Action__5<T1, T2, T3, T4, T5> ret = new Action__5<T1, T2, T3, T4, T5>() {
            @Override
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5)
            {
                // Uses the same forwarding loop as the combined instance, so whatever entries
                // survive the removal still run in order.
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    Action__5<T1, T2, T3, T4, T5> han = (Action__5<T1, T2, T3, T4, T5>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4, arg5);
                }
            }
        };

        FunctionDelegate.removeLists(ret, first, second);

        // Null is returned when no entries remain after the removal, so callers must be
        // prepared for a null result.
        if (ret.getDelegateList().size() < 1)
            ret = null;

        return ret;
    }

    /**
     * Implemented once per single handler, and as a list loop by the composite instances.
     */
    public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5);
}
