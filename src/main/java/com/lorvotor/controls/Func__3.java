/*
 * Delegate of two arguments, built like Func__2. A single handler overrides invoke, and
 * combineCore and removeCore create an anonymous instance whose delegate list
 * FunctionDelegate.combineLists or removeLists then sets from the two operands. Calling that
 * instance runs each listed handler in list order with both arguments and returns only the last
 * handler's result, discarding the earlier ones.
 */
package com.lorvotor.controls;

/**
 * Delegate taking two arguments. An instance with an empty delegate list is a single handler;
 * one with entries is a combination of handlers.
 */
abstract class Func__3<T1,T2,TResult> extends FunctionDelegate
{
	public Func__3()
	{
	}

	public Func__3(Object target, String targetMethod)
	{
		super(target, targetMethod);
	}

	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return Func__3.staticCombineCore(del1, del2); 
	}

	private static <T1,T2,TResult> FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		// Erasure makes these casts check only the class, so a delegate of another class throws
		// ClassCastException here.
		Func__3<T1,T2,TResult> func1 = (Func__3<T1,T2,TResult>)del1; 
		Func__3<T1,T2,TResult> func2 = (Func__3<T1,T2,TResult>)del2; 
		Func__3<T1,T2,TResult> ret = new Func__3<T1,T2,TResult>() 
		{
			public TResult invoke(T1 arg1, T2 arg2)
			{
				TResult last = null;  
				// The list size is read on every pass, so the list as it stands at call time
				// decides how many handlers run; an empty list returns null.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					Func__3<T1,T2,TResult> han = (Func__3<T1,T2,TResult>)getDelegateList().get(i); 
					last = han.invoke(arg1,arg2); 
				}
				return last; 
			}

		};
		FunctionDelegate.combineLists(ret, func1, func2); 
		return ret; 
	}

	public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return Func__3.staticRemoveCore(del1, del2); 
	}

	private static <T1,T2,TResult> FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		Func__3<T1,T2,TResult> func1 = (Func__3<T1,T2,TResult>)del1; 
		Func__3<T1,T2,TResult> func2 = (Func__3<T1,T2,TResult>)del2; 
		Func__3<T1,T2,TResult> ret = new Func__3<T1,T2,TResult>() 
		{
			public TResult invoke(T1 arg1, T2 arg2)
			{
				TResult last = null;  
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					Func__3<T1,T2,TResult> han = (Func__3<T1,T2,TResult>)getDelegateList().get(i); 
					last = han.invoke(arg1,arg2); 
				}
				return last; 
			}

		};
		FunctionDelegate.removeLists(ret, func1, func2); 
		// nothing left after the removal
		if (ret.getDelegateList().size() < 1)
		{
			// Null signals that the removal left no handlers.
			ret = null;  
		}
		return ret; 
	}

	public abstract TResult invoke(T1 arg1, T2 arg2); 

}
