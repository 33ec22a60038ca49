/*
 * Defines a delegate type that coerces a property value on a DependencyObject, with combine and
 * remove operations that build multicast callbacks. Combining two callbacks yields an anonymous
 * instance whose delegate list, filled by FunctionDelegate.combineLists, is invoked in list order
 * with the same base value. Removing builds the same kind of instance through removeLists, or
 * yields null once nothing is left.
 */
package com.lorvotor.controls;

/**
 * Called when a value is coerced on a DependencyObject.
 * 	dependencyObject - The dependency object that is being coerced.
 * 	baseValue - The value of the property that is being coerced.
*/
abstract class CoerceValueCallback extends FunctionDelegate {
    public CoerceValueCallback() {
    }

    public CoerceValueCallback(Object target, String targetMethod) {
        super(target, targetMethod);
    }

    public abstract Object invoke(DependencyObject dependencyObject, Object baseValue);

    @Override
    public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2) {
        return staticCombineCore(del1, del2);
    }

    static private FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        // If either operand is non-null and of another delegate type, these casts throw
        // ClassCastException.
        final CoerceValueCallback first = (CoerceValueCallback)del1;
        final CoerceValueCallback second = (CoerceValueCallback)del2;

        CoerceValueCallback ret = new CoerceValueCallback() {
            @Override
            public Object invoke(DependencyObject d, Object baseValue) {
                // Stays null for an empty list; each result overwrites the previous one, so only
                // the last callback's value is returned and every callback sees the original
                // baseValue, not the prior result.
                Object last = null;
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    CoerceValueCallback han = (CoerceValueCallback)this.getDelegateList().get(i);
                    last = han.invoke(d, baseValue);
                }
                return last;
            }
        };

        // ret's invoke does nothing until this call fills its delegate list from both operands.
        FunctionDelegate.combineLists(ret, first, second);

        return ret;
    }

    @Override
    public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2) {
        return staticRemoveCore(del1, del2);
    }

    static private FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        final CoerceValueCallback first = (CoerceValueCallback)del1;
        final CoerceValueCallback second = (CoerceValueCallback)del2;

        // This invoke body matches the combined one, so whatever remains after removal behaves
        // like a combination.
        CoerceValueCallback ret = new CoerceValueCallback() {
            @Override
            public Object invoke(DependencyObject d, Object baseValue) {
                Object last = null;
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    CoerceValueCallback han = (CoerceValueCallback)this.getDelegateList().get(i);
                    last = han.invoke(d, baseValue);
                }
                return last;
            }
        };

        FunctionDelegate.removeLists(ret, first, second);

        // Returns null when no delegates remain after removeLists.
        if (ret.getDelegateList().size() < 1) {
            ret = null;
        }

        return ret;
    }
}
