/*
 * Abstract base for delegates that take eight arguments and return a TResult, used by
 * FunctionDelegate's combine and remove. Subclasses supply invoke. Combining or removing builds a
 * new anonymous Func__9 whose own delegate list holds the flattened handlers. Its invoke calls
 * each handler in list order with the same arguments and returns the last result.
 */
package com.lorvotor.controls;

abstract class Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult> extends FunctionDelegate
{
	public Func__9()
	{
	}

	public Func__9(Object target, String targetMethod)
	{
		super(target, targetMethod);
	}

	/**
	 * FunctionDelegate.combine calls this only when both operands are non-null; the result is a
	 * new delegate, and neither input is changed.
	 */
	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return Func__9.staticCombineCore(del1, del2); 
	}

	private static <T1,T2,T3,T4,T5,T6,T7,T8,TResult> FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult> func1 = (Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult>)del1; 
		Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult> func2 = (Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult>)del2; 
		Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult> ret = new Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult>() 
		{
			// Handlers run in list order; every result except the last is discarded, and an empty
			// list yields null.
			public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8)
			{
				TResult last = null;  
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult> han = (Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult>)getDelegateList().get(i); 
					last = han.invoke(arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8); 
				}
				return last; 
			}

		};
		// invoke reads ret's own list at each call, so whatever this step puts there is exactly
		// what will run.
		FunctionDelegate.combineLists(ret, func1, func2); 
		return ret; 
	}

	public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return Func__9.staticRemoveCore(del1, del2); 
	}

	private static <T1,T2,T3,T4,T5,T6,T7,T8,TResult> FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult> func1 = (Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult>)del1; 
		Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult> func2 = (Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult>)del2; 
		Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult> ret = new Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult>() 
		{
			public TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8)
			{
				TResult last = null;  
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult> han = (Func__9<T1,T2,T3,T4,T5,T6,T7,T8,TResult>)getDelegateList().get(i); 
					last = han.invoke(arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8); 
				}
				return last; 
			}

		};
		// ret starts with del1's handlers and then loses every one equal to any handler of del2.
		FunctionDelegate.removeLists(ret, func1, func2); 
		// nothing left after the removal
		if (ret.getDelegateList().size() < 1)
		{
			ret = null;  
		}
		return ret; 
	}

	public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6, T7 arg7, T8 arg8); 

}
