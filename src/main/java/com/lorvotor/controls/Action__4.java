/*
 * Abstract four-argument delegate with a void invoke, layered on FunctionDelegate. Combining or
 * removing never changes the receiver: each core method builds a new anonymous Action__4, lets
 * FunctionDelegate.combineLists or removeLists populate its delegate list from the two operands,
 * and returns it. Calling invoke on that result passes the four arguments to each listed entry in
 * turn. Operands of any other FunctionDelegate subclass fail the cast with ClassCastException.
 */
package com.lorvotor.controls;

/*package*/ abstract class Action__4<T1, T2, T3, T4> extends FunctionDelegate
{
    public Action__4()
    {
    }

    public Action__4(Object target, String targetMethod)
    {
        // Passes the target object and method name straight to FunctionDelegate.
        super(target, targetMethod);
    }

    @Override public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        return staticCombineCore(del1, del2);
    }

    static private <T1, T2, T3, T4> FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        final Action__4<T1, T2, T3, T4> first = (Action__4<T1, T2, T3, T4>)del1;
        final Action__4<T1, T2, T3, T4> second = (Action__4<T1, T2, T3, T4>) del2;

        Action__4<T1, T2, T3, T4> ret = new Action__4<T1, T2, T3, T4>() {
            @Override
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4)
            {
                // Visits entries in list order with the same four arguments; the first exception
                // thrown stops the loop, so later entries do not run.
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    Action__4<T1, T2, T3, T4> han = (Action__4<T1, T2, T3, T4>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4);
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

    static private <T1, T2, T3, T4> FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        final Action__4<T1, T2, T3, T4> first = (Action__4<T1, T2, T3, T4>)del1;
        final Action__4<T1, T2, T3, T4> second = (Action__4<T1, T2, T3, T4>) del2;

        // Same forwarding loop as the combined case, so after a partial removal the remaining
        // entries still run in their list order.
        Action__4<T1, T2, T3, T4> ret = new Action__4<T1, T2, T3, T4>() {
            @Override
            public void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    Action__4<T1, T2, T3, T4> han = (Action__4<T1, T2, T3, T4>)this.getDelegateList().get(i);
                    han.invoke(arg1, arg2, arg3, arg4);
                }
            }
        };

        FunctionDelegate.removeLists(ret, first, second);

        // Null is returned when no entries remain after the removal, so callers must handle a null
        // result.
        if (ret.getDelegateList().size() < 1)
            ret = null;

        return ret;
    }

    /**
     * Subclasses implement this for a single handler; the composite instances above implement it
     * as a loop over their list.
     */
    public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4);
}
