/*
 * Defines a delegate type whose invoke takes no arguments and returns an Object. It supports
 * combining and removing delegates held in a delegate list. combineCore and removeCore each build
 * a fresh anonymous instance, fill its list from the two inputs through the inherited combineLists
 * or removeLists, and return it. Invoking that instance calls the listed delegates in order.
 */
package com.lorvotor.controls;

public abstract class SsasCacheCreateElementFunction extends FunctionDelegate
	{
	public SsasCacheCreateElementFunction()
		{
		super();
		}

	public SsasCacheCreateElementFunction(Object target, String targetMethod)
		{
		super(target, targetMethod);
		}
	
	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
		{
		return staticCombineCore(del1, del2);
		}

	/**
	 * The casts throw ClassCastException if either argument is a different FunctionDelegate type.
	 */
	private static FunctionDelegate staticCombineCore(FunctionDelegate del1, FunctionDelegate del2)
		{
		SsasCacheCreateElementFunction first=(SsasCacheCreateElementFunction)del1;
		SsasCacheCreateElementFunction second=(SsasCacheCreateElementFunction)del2;

		SsasCacheCreateElementFunction ret=new SsasCacheCreateElementFunction()
			{
			// Returns only the last delegate's result, or null when the list is empty; earlier
			// results are discarded. With handlers returning a, b and c, it returns c.
			public Object invoke()
				{
				Object last=null;
				for(int i=0;i<getDelegateList().size();i++)
					{
					SsasCacheCreateElementFunction han=(SsasCacheCreateElementFunction)getDelegateList().get(i);
					last=han.invoke();
					}

				return last;
				}
			};

		combineLists(ret,first,second);
		return ret;
		}

	public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
		{
		return staticRemoveCore(del1, del2);
		}

	private static FunctionDelegate staticRemoveCore(FunctionDelegate del1, FunctionDelegate del2)
		{
		SsasCacheCreateElementFunction first=(SsasCacheCreateElementFunction)del1;
		SsasCacheCreateElementFunction second=(SsasCacheCreateElementFunction)del2;

		SsasCacheCreateElementFunction ret=new SsasCacheCreateElementFunction()
			{
			public Object invoke()
				{
				Object last=null;
				for(int i=0;i<getDelegateList().size();i++)
					{
					SsasCacheCreateElementFunction han=(SsasCacheCreateElementFunction)getDelegateList().get(i);
					last=han.invoke();
					}

				return last;
				}
			};

			removeLists(ret,first,second);

		// The result becomes null when its own list is empty after removal. That check is on
		// ret, not on first.
		if(ret.getDelegateList().size()<1)
			ret=null;

		return ret;
		}

	public abstract Object invoke();

	}
