/*
 * Generic delegate taking one argument. A single handler overrides invoke. combineCore and
 * removeCore each build an anonymous instance whose delegate list FunctionDelegate.combineLists or
 * removeLists then sets from the two operands. Invoking that instance calls each listed handler in
 * list order with the same argument and returns the last result.
 */
package com.lorvotor.controls;

/**
 * Delegate taking one argument. An instance with an empty delegate list is a single handler;
 * one with entries is a combination of handlers.
 */
abstract class Func__2<T,TResult> extends FunctionDelegate
{
	public Func__2()
	{
	}

	public Func__2(Object target, String targetMethod)
	{
		super(target, targetMethod);
	}

	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return Func__2.staticCombineCore(del1, del2); 
	}

	private static <T,TResult> FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		// Type arguments are erased, so these casts check only the class: a delegate of another
		// class throws ClassCastException here.
		Func__2<T,TResult> func1 = (Func__2<T,TResult>)del1; 
		Func__2<T,TResult> func2 = (Func__2<T,TResult>)del2; 
		Func__2<T,TResult> ret = new Func__2<T,TResult>() 
		{
			public TResult invoke(T arg)
			{
				// With an empty delegate list no handler runs and null is returned.
				TResult last = null;  
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					Func__2<T,TResult> han = (Func__2<T,TResult>)getDelegateList().get(i); 
					last = han.invoke(arg); 
				}
				return last; 
			}

		};
		FunctionDelegate.combineLists(ret, func1, func2); 
		return ret; 
	}

	public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return Func__2.staticRemoveCore(del1, del2); 
	}

	private static <T,TResult> FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		Func__2<T,TResult> func1 = (Func__2<T,TResult>)del1; 
		Func__2<T,TResult> func2 = (Func__2<T,TResult>)del2; 
		Func__2<T,TResult> ret = new Func__2<T,TResult>() 
		{
			public TResult invoke(T arg)
			{
				TResult last = null;  
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					Func__2<T,TResult> han = (Func__2<T,TResult>)getDelegateList().get(i); 
					last = han.invoke(arg); 
				}
				return last; 
			}

		};
		FunctionDelegate.removeLists(ret, func1, func2); 
		// nothing left after the removal
		if (ret.getDelegateList().size() < 1)
		{
			// An empty remainder yields null rather than an empty combination, so callers get no
			// delegate at all.
			ret = null;  
		}
		return ret; 
	}

	public abstract TResult invoke(T arg); 

}
