/*
 * Holds an (Object, Object) → int callback that can be combined with or removed from other
 * callbacks of the same kind. Combining or removing builds a new anonymous subclass whose invoke
 * calls each entry of its own delegate list in order. It returns only the last entry's result, or
 * 0 when the list is empty. The list is filled by combineLists or removeLists, which run right
 * after the anonymous instance is created and before it is returned.
 */
package com.lorvotor.controls;

/** @hidden @internal */
abstract class CompareCallback extends FunctionDelegate
{
	public CompareCallback()
	{
	}

	public CompareCallback(Object target, String targetMethod)
	{
		super(target, targetMethod);
	}

	/**
	 * Instance entry point that forwards to the static helper; both arguments must be
	 * CompareCallback instances or the casts inside throw ClassCastException.
	 */
	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticCombineCore(del1, del2);
	}
	
	private static FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		final CompareCallback first = (CompareCallback)del1;
		final CompareCallback second = (CompareCallback)del2;
		// The anonymous invoke reads getDelegateList() at call time rather than capturing first
		// and second, so it sees whatever combineLists places in ret's list.
		CompareCallback ret = new CompareCallback()
		{
			public int invoke(Object obj1, Object obj2)
			{
				// Starting from 0 makes an empty list report 0. Each handler overwrites the
				// previous result, so handlers returning -1 then 1 give 1.
				int last = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					CompareCallback han = (CompareCallback)this.getDelegateList().get(i);
					last = han.invoke(obj1, obj2);
				}
				return last;
			}
		};

		// Must run before ret is returned, otherwise the returned callback would iterate an empty
		// list and always yield 0.
		combineLists(ret, first, second);
		return ret;
	}
	
	public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return staticRemoveCore(del1, del2);
	}
	
	private static FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		CompareCallback first = (CompareCallback)del1;
		CompareCallback second = (CompareCallback)del2;
		// Same fan-out body as the combined callback; the difference lies only in how removeLists
		// fills the list.
		CompareCallback ret = new CompareCallback()
		{
			public int invoke(Object obj1, Object obj2)
			{
				int last = 0;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					CompareCallback han = (CompareCallback)this.getDelegateList().get(i);
					last = han.invoke(obj1, obj2);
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
	 * Concrete callbacks implement the comparison here; combined instances override it to fan out
	 * over their delegate list.
	 */
	public abstract int invoke(Object obj1, Object obj2);
}
