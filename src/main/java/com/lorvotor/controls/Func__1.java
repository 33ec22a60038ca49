/*
 * Combines and removes no-argument delegates that return a value. Each combine or remove builds a
 * new anonymous instance, and FunctionDelegate fills its delegate list from both operands. That
 * instance's invoke then calls each listed handler in list order.
 */
package com.lorvotor.controls;

/**
 * Delegate taking no arguments. An instance with an empty delegate list is a single handler;
 * one with entries is a combination of handlers.
 */
abstract class Func__1<TResult> extends FunctionDelegate
{
	public Func__1()
	{
	}

	public Func__1(Object target, String targetMethod)
	{
		super(target, targetMethod);
	}

	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return Func__1.staticCombineCore(del1, del2); 
	}

	private static <TResult> FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		Func__1<TResult> func1 = (Func__1<TResult>)del1; 
		Func__1<TResult> func2 = (Func__1<TResult>)del2; 
		Func__1<TResult> ret = new Func__1<TResult>() 
		{
			public TResult invoke()
			{
				// With an empty list the loop never runs, and null is returned.
				TResult last = null;  
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					Func__1<TResult> han = (Func__1<TResult>)getDelegateList().get(i); 
					// Each result overwrites the previous one, so handlers returning 1 then 2 give
					// 2.
					last = han.invoke(); 
				}
				return last; 
			}

		};
		FunctionDelegate.combineLists(ret, func1, func2); 
		return ret; 
	}

	public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return Func__1.staticRemoveCore(del1, del2); 
	}

	private static <TResult> FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		Func__1<TResult> func1 = (Func__1<TResult>)del1; 
		Func__1<TResult> func2 = (Func__1<TResult>)del2; 
		Func__1<TResult> ret = new Func__1<TResult>() 
		{
			public TResult invoke()
			{
				TResult last = null;  
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					Func__1<TResult> han = (Func__1<TResult>)getDelegateList().get(i); 
					last = han.invoke(); 
				}
				return last; 
			}

		};
		// The list is filled after construction, and invoke reads it again on every call rather
		// than capturing it.
		FunctionDelegate.removeLists(ret, func1, func2); 
		// nothing left after the removal
		if (ret.getDelegateList().size() < 1)
		{
			// Callers get null instead of an instance with no handlers.
			ret = null;  
		}
		return ret; 
	}

	public abstract TResult invoke(); 

}
