/*
 * Multicast delegate for property-changed events. Combining and removing each return a new handler
 * that forwards sender and args to every delegate in its list, in list order. Both inputs are cast
 * to PropertyChangedEventHandler, so mixing in another delegate type throws ClassCastException.
 */
package com.lorvotor.controls;

abstract class PropertyChangedEventHandler extends FunctionDelegate
{
	

	public PropertyChangedEventHandler() {
	}
	
	public PropertyChangedEventHandler(Object target, String targetMethod) {
		super(target, targetMethod);

	}

	
	public abstract void invoke(Object sender, PropertyChangedEventArgs args);
	@Override
	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2) {
		
		return staticCombineCore(del1, del2);
		
	}
	
    /**
     * combineLists fills the new handler's list from both inputs, so the returned handler is a
     * separate object from either input.
     */
    private static FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2) {
        PropertyChangedEventHandler p1 = (PropertyChangedEventHandler)del1;
        PropertyChangedEventHandler p2 = (PropertyChangedEventHandler)del2;

        PropertyChangedEventHandler ret = new PropertyChangedEventHandler () {
            @Override
            public void invoke(Object sender, PropertyChangedEventArgs args)  {
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    PropertyChangedEventHandler han = (PropertyChangedEventHandler)this.getDelegateList().get(i);
                    han.invoke(sender, args);
                }

            }
        };


		combineLists(ret, p1, p2);

        return ret;
    }

	@Override
	public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2) {
		return staticRemoveCore(del1, del2);
	}

	/**
	 * The resulting handler holds whatever removeLists leaves after taking the second input away
	 * from the first.
	 */
	private static FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2) {
		PropertyChangedEventHandler p1 = (PropertyChangedEventHandler) del1;
		PropertyChangedEventHandler p2 = (PropertyChangedEventHandler) del2;

		PropertyChangedEventHandler ret = new PropertyChangedEventHandler() {
			@Override
			public void invoke(Object sender, PropertyChangedEventArgs args)  {
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					PropertyChangedEventHandler han = (PropertyChangedEventHandler)this.getDelegateList().get(i);
					han.invoke(sender, args);
				}

			}
		};

		removeLists(ret, p1, p2);

		// An empty list yields null rather than an empty handler, so the event is treated as
		// having no subscribers.
		if (ret.getDelegateList().size() < 1) ret = null;

		return ret;
	}

	

}
