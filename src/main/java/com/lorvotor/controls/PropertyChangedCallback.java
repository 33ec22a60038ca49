/*
 * Multicast delegate for dependency-property change callbacks. Combining or removing builds a new
 * callback whose invoke walks its delegate list and calls each entry in list order with the same
 * arguments. The inputs are cast to PropertyChangedCallback, so combining with another delegate
 * type throws ClassCastException.
 */
package com.lorvotor.controls;

abstract class PropertyChangedCallback extends FunctionDelegate
{

	public PropertyChangedCallback() {
	}
	
	public PropertyChangedCallback(Object target, java.lang.String targetMethod) {
		super(target, targetMethod);

	}

	
	public abstract void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e);

	
	@Override
	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2) {
		
		return staticCombineCore(del1, del2);
		
	}
	
    /**
     * The new callback starts empty; combineLists fills its list from both inputs. The inputs
     * themselves are not the returned object.
     */
    private static FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2) {
        PropertyChangedCallback p1 = (PropertyChangedCallback)del1;
        PropertyChangedCallback p2 = (PropertyChangedCallback)del2;

        PropertyChangedCallback ret = new PropertyChangedCallback () {
            @Override
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    PropertyChangedCallback han = (PropertyChangedCallback)this.getDelegateList().get(i);
                    han.invoke(d, e);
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
	 * Builds a fresh callback and lets removeLists fill it with what remains after the removal.
	 */
	private static FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2) {
		PropertyChangedCallback p1 = (PropertyChangedCallback) del1;
		PropertyChangedCallback p2 = (PropertyChangedCallback) del2;

		PropertyChangedCallback ret = new PropertyChangedCallback() {
			@Override
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				for (int i = 0; i < this.getDelegateList().size(); i++) {
					PropertyChangedCallback han = (PropertyChangedCallback)this.getDelegateList().get(i);
					han.invoke(d, e);
				}

			}
		};

		removeLists(ret, p1, p2);

		// An empty result becomes null, so callers must check for null before invoking the
		// callback after a removal.
		if (ret.getDelegateList().size() < 1) ret = null;

		return ret;
	}

}
