/*
 * An abstract no-argument callback built on FunctionDelegate. Combining two callbacks gives a new
 * callback whose invoke calls each delegate in its list, in list order. Removing gives a callback
 * built the same way from the list produced by removeLists, or null when that list is empty.
 * Subclasses supply invoke.
 */
package com.lorvotor.controls;

abstract class Callback extends FunctionDelegate {

    public Callback() {
        super();
    }

    public Callback (Object target, String targetMethod) {
        super(target, targetMethod);
     }

	@Override public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2) {
		return staticCombineCore(del1, del2);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		Callback p1 = (Callback)del1;
		Callback p2 = (Callback)del2;
		// The combined callback runs only the list that combineLists fills into it, walking it by
		// index on each invoke.
		Callback ret = new Callback()
		{
			public void invoke()
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					Callback han = (Callback)this.getDelegateList().get(i);
					han.invoke();
				}
			}
		};

		combineLists(ret, p1, p2);

		return ret;
	}

	@Override public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2) {
		return staticRemoveCore(del1, del2);
	}

	private static FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		Callback p1 = (Callback)del1;
		Callback p2 = (Callback)del2;
		Callback ret = new Callback()
		{
			public void invoke()
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					Callback han = (Callback)this.getDelegateList().get(i);
					han.invoke();
				}
			}
		};

		removeLists(ret, p1, p2);

		// When no delegates remain, the result is null rather than an empty callback.
		if (ret.getDelegateList().size() < 1)
			ret = null;

		return ret;
	}

	public abstract void invoke();
}
