/*
 * Two-argument form of the multicast delegate, built the same way as the one-argument form. The
 * merged list is wrapped in an anonymous Action__2 that forwards both arguments unchanged to each
 * handler in order. After removeCore, an empty list gives null. The casts to Action__2<T1, T2> are
 * unchecked, so a wrong type argument fails only when a handler uses it.
 */
package com.lorvotor.controls;

abstract class Action__2<T1, T2> extends FunctionDelegate
{
	public Action__2()
	{
		super();
	}

	public Action__2(Object target, String targetMethod)
	{
		super(target, targetMethod);
	}

	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticCombineCore(del1, del2);
	}
	private static <T1, T2> FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		final Action__2<T1, T2> first = (Action__2<T1, T2>)del1;
		final Action__2<T1, T2> second = (Action__2<T1, T2>)del2;

		Action__2<T1, T2> ret = new Action__2<T1, T2>()
		{
			public void invoke(T1 arg1, T2 arg2)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					Action__2<T1, T2> han = (Action__2<T1, T2>)getDelegateList().get(i);
					// Both arguments go to each handler in list order. A handler that throws stops
					// the handlers after it.
					han.invoke(arg1, arg2);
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
	private static <T1, T2> FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		final Action__2<T1, T2> first = (Action__2<T1, T2>)del1;
		final Action__2<T1, T2> second = (Action__2<T1, T2>)del2;

		Action__2<T1, T2> ret = new Action__2<T1, T2>()
		{
			public void invoke(T1 arg1, T2 arg2)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					Action__2<T1, T2> han = (Action__2<T1, T2>)getDelegateList().get(i);
					han.invoke(arg1, arg2);
				}
			}
		};
		removeLists(ret, first, second);

		// When nothing remains after removal, null replaces the empty delegate.
		if (ret.getDelegateList().size() < 1)
		{
			ret = null;
		}

		return ret;
	}

	public abstract void invoke(T1 arg1, T2 arg2);
}
