/*
 * Single-argument form of the multicast delegate. combineCore and removeCore wrap the merged
 * delegate list in an anonymous Action__1 that passes the same argument to each handler in list
 * order. removeCore yields null once the list is empty. The generic casts are unchecked, so a
 * handler with a mismatched type argument fails only when it uses the argument.
 */
package com.lorvotor.controls;

abstract class Action__1<T1> extends FunctionDelegate
{
	public Action__1()
	{
		super();
	}

	public Action__1(Object target, String targetMethod)
	{
		super(target, targetMethod);
	}

	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticCombineCore(del1, del2);
	}
	private static <T1> FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		final Action__1<T1> first = (Action__1<T1>)del1;
		final Action__1<T1> second = (Action__1<T1>)del2;

		Action__1<T1> ret = new Action__1<T1>()
		{
			public void invoke(T1 arg1)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					Action__1<T1> han = (Action__1<T1>)getDelegateList().get(i);
					// Every handler receives the same arg1 object, in list order.
					han.invoke(arg1);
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
	private static <T1> FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		final Action__1<T1> first = (Action__1<T1>)del1;
		final Action__1<T1> second = (Action__1<T1>)del2;

		Action__1<T1> ret = new Action__1<T1>()
		{
			public void invoke(T1 arg1)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					Action__1<T1> han = (Action__1<T1>)getDelegateList().get(i);
					han.invoke(arg1);
				}
			}
		};
		removeLists(ret, first, second);

		// If removal leaves no handlers, null is returned instead of an empty delegate.
		if (ret.getDelegateList().size() < 1)
		{
			ret = null;
		}

		return ret;
	}

	public abstract void invoke(T1 arg1);
}
