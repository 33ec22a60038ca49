/*
 * Delegate type for collection-changed callbacks. Combining or removing handlers builds a new
 * anonymous handler whose delegate list is filled by the inherited combineLists or removeLists.
 * Its invoke walks that list and calls each entry in order with the same sender and arguments.
 */
package com.lorvotor.controls;

abstract class NotifyCollectionChangedEventHandler extends FunctionDelegate
{
    public NotifyCollectionChangedEventHandler()
    {
    }

    public NotifyCollectionChangedEventHandler(Object target, String targetMethod)
        {
        super(target, targetMethod);
    }

    @Override
    public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        return NotifyCollectionChangedEventHandler.staticCombineCore(del1, del2);
    }

    private static FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        // Both arguments must be this handler type, or the cast throws ClassCastException.
        final NotifyCollectionChangedEventHandler p1 = (NotifyCollectionChangedEventHandler)del1;
        final NotifyCollectionChangedEventHandler p2 = (NotifyCollectionChangedEventHandler)del2;
        NotifyCollectionChangedEventHandler ret = new NotifyCollectionChangedEventHandler() {
			@Override
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
	            // Handlers run in list order, and an exception thrown by one stops the rest.
	            for (int i = 0; i < getDelegateList().size(); i++) 
	            {
	                NotifyCollectionChangedEventHandler han = (NotifyCollectionChangedEventHandler)getDelegateList().get(i);
	                han.invoke(sender, e);
	            }
		    }
           
        };

        // The list is filled before ret is returned, and invoke reads it at call time.
        combineLists(ret, p1, p2);
        return ret;
    }

    @Override
    public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        return NotifyCollectionChangedEventHandler.staticRemoveCore(del1, del2);
    }

    private static FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
    {
        final NotifyCollectionChangedEventHandler p1 = (NotifyCollectionChangedEventHandler)del1;
        final NotifyCollectionChangedEventHandler p2 = (NotifyCollectionChangedEventHandler)del2;
        // Dispatches the same way as the combined handler, over whatever delegates remain after
        // removal.
        NotifyCollectionChangedEventHandler ret = new NotifyCollectionChangedEventHandler() {

			@Override
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
				for (int i = 0; i < getDelegateList().size(); i++) {
					NotifyCollectionChangedEventHandler han = (NotifyCollectionChangedEventHandler) getDelegateList()
							.get(i);
					han.invoke(sender, e);
				}

			}          
        };

        removeLists(ret, p1, p2);
        // When no delegates remain after removeLists, null is returned instead of a handler with
        // nothing to call, so callers must handle null.
        if (ret.getDelegateList().size() < 1)
            ret = null;

        return ret;
    }

    /**
     * Concrete handlers implement the callback, and the combined handlers above implement it by
     * dispatching to their lists.
     */
    public abstract void invoke(Object sender, NotifyCollectionChangedEventArgs e);

}
