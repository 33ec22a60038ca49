/*
 * Generic version of the multicast comparison callback, taking two values of type T and returning
 * an int. Combine and remove each create an anonymous subclass whose invoke runs every handler in
 * its delegate list in order and keeps only the last result. An empty list yields 0. The list
 * contents come from combineLists or removeLists, called right after the instance is made.
 */
package com.lorvotor.controls;

/** @hidden @internal */
abstract class Comparison__1<T> extends FunctionDelegate
{
	public Comparison__1()
	{
	}

	public Comparison__1(Object target, String targetMethod)
	{
		super(target, targetMethod);
	}

	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticCombineCore(del1, del2);
	}
	
	/**
	 * T is erased at runtime, so these casts check only that the arguments are Comparison__1
	 * instances. A handler built for another element type is not rejected here.
	 */
	private static <T> FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		final Comparison__1<T> first = (Comparison__1<T>)del1;
		final Comparison__1<T> second = (Comparison__1<T>)del2;
		Comparison__1<T> ret = new Comparison__1<T>()
		{
			// Reads the delegate list at call time. With handlers returning 1 then 0, the caller
			// receives 0 because earlier results are overwritten.
			public int invoke(T x, T y)
			{
				int last = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					Comparison__1<T> han = (Comparison__1<T>)this.getDelegateList().get(i);
					last = han.invoke(x, y);
				}
				return last;
			}
		};

		// Fills ret's delegate list; without this call the returned callback would always return
		// 0.
		combineLists(ret, first, second);
		return ret;
	}
	
	public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticRemoveCore(del1, del2);
	}
	
	private static <T> FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		Comparison__1<T> first = (Comparison__1<T>)del1;
		Comparison__1<T> second = (Comparison__1<T>)del2;
		// Same iteration as the combined callback; removeLists decides which handlers remain.
		Comparison__1<T> ret = new Comparison__1<T>()
		{
			public int invoke(T x, T y)
			{
				int last = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					Comparison__1<T> han = (Comparison__1<T>)this.getDelegateList().get(i);
					last = han.invoke(x, y);
				}
				return last;
			}
		};

		removeLists(ret, first, second);
		// Null is returned when no delegates remain, so callers must expect null
		// rather than an empty delegate.
		if (ret.getDelegateList().size() < 1)
			ret = null;

		return ret;
	}

	/**
	 * Implemented by bound callbacks; combined ones override it to call each listed handler.
	 */
	public abstract int invoke(T x, T y);
}
