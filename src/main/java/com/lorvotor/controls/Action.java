/*
 * A no-argument delegate type that can merge into multicast form. combineCore and removeCore each
 * build an anonymous Action whose invoke calls every delegate in its list, in list order. The list
 * is filled by combineLists or removeLists from the base class. removeCore returns null when
 * nothing is left.
 */
package com.lorvotor.controls;

abstract class Action extends FunctionDelegate
{
	public Action()
	{
		super();
	}

	public Action(Object target, String targetMethod)
	{
		super(target, targetMethod);
	}

	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticCombineCore(del1, del2);
	}
	private static FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		// Both arguments are cast to Action, so combining with another delegate type throws a
		// ClassCastException.
		final Action first = (Action)del1;
		final Action second = (Action)del2;

		Action ret = new Action()
		{
			public void invoke()
			{
				// The size is read on each pass, so the loop follows the current contents of the
				// list.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					Action han = (Action)getDelegateList().get(i);
					han.invoke();
				}
			}
		};
		combineLists(ret, first, second);

		return ret;
	}

	public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticRemoveCore(del1, del2);
	}
	private static FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		final Action first = (Action)del1;
		final Action second = (Action)del2;

		Action ret = new Action()
		{
			public void invoke()
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					Action han = (Action)getDelegateList().get(i);
					han.invoke();
				}
			}
		};
		removeLists(ret, first, second);

		// An empty result becomes null rather than an Action with nothing to call.
		if (ret.getDelegateList().size() < 1)
		{
			ret = null;
		}

		return ret;
	}

	public abstract void invoke();
}
