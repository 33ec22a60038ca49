/*
 * Base class for multicast delegates. A delegate either stands for one target and method name or,
 * once combined, holds a flat list of single handlers. The static combine and remove deal with
 * null operands and otherwise defer to the subclass's combineCore or removeCore. Those build a
 * fresh delegate through combineLists or removeLists, and the inputs' lists are not changed.
 */
package com.lorvotor.controls;

public class FunctionDelegate
{
	private java.util.List<FunctionDelegate> _delegateList = new java.util.ArrayList<FunctionDelegate>();

	private Object _target;

	private String _targetMethod;

	public FunctionDelegate(Object target, String targetMethod)
	{
		this._target = target; 
		this._targetMethod = targetMethod; 
	}

	public FunctionDelegate()
	{
		this._target = null; 
		this._targetMethod = null; 
	}

	/**
	 * Two delegates match when they have the same target object and the same method-name
	 * reference; when the method name is null, they must also be of exactly the same class.
	 */
	public boolean equals(Object otherDelegate)
	{
		boolean z = false;  
		if (otherDelegate != null && (otherDelegate instanceof FunctionDelegate))
		{
			FunctionDelegate del = (FunctionDelegate)otherDelegate;  
			if (this._target == del._target && this._targetMethod == del._targetMethod)
			{
				z = this._targetMethod == null ? this.getClass().equals(del.getClass()) : true;  
			}
		}
		return z; 
	}

	public static <T extends FunctionDelegate> T combine(T del1, T del2)
	{
		// Null with null gives null; a null first operand returns the second, and a null second
		// returns the first.
		if (del1 == null && del2 == null) 
		{
			del2 = null;  
		}
		else if (del1 != null)
		{
			if (del2 == null) 
			{
				del2 = del1;  
			}
			else 
			{
				del2 = (T)del1.combineCore(del1, del2); 
			}
		}
		return del2; 
	}

	public static <T extends FunctionDelegate> T remove(T del1, T del2)
	{
		// A null first operand gives null; a null second operand returns the first unchanged.
		if (del1 == null && del2 == null) 
		{
			del1 = null;  
		}
		else if (del1 == null) 
		{
			del1 = null;  
		}
		else if (del2 != null) 
		{
			del1 = (T)del1.removeCore(del1, del2); 
		}
		return del1; 
	}

	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return null; 
	}

	public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		return null; 
	}

	public java.util.List<FunctionDelegate> getDelegateList()
	{
		return _delegateList; 
	}

	/**
	 * A delegate with an empty list counts as one handler and is added itself; otherwise its list
	 * is copied, so combining [a,b] with c yields [a,b,c] rather than a nested entry.
	 */
	protected static void combineLists(FunctionDelegate target, FunctionDelegate source1, FunctionDelegate source2)
	{
		if (source1.getDelegateList().size() > 0)
		{
			for (int i = 0; i < source1.getDelegateList().size(); i++)
			{
				target.getDelegateList().add(source1.getDelegateList().get(i)); 
			}
		}
		else 
		{
			target.getDelegateList().add(source1); 
		}
		if (source2.getDelegateList().size() > 0)
		{
			for (int i = 0; i < source2.getDelegateList().size(); i++)
			{
				target.getDelegateList().add(source2.getDelegateList().get(i)); 
			}
		}
		else 
		{
			target.getDelegateList().add(source2); 
		}
	}

	protected static void removeLists(FunctionDelegate target, FunctionDelegate source1, FunctionDelegate source2)
	{
		if (source1.getDelegateList().size() > 0)
		{
			for (int i = 0; i < source1.getDelegateList().size(); i++)
			{
				target.getDelegateList().add(source1.getDelegateList().get(i)); 
			}
		}
		else 
		{
			target.getDelegateList().add(source1); 
		}
		// Each removal deletes all matches, not just one: from [a,b,a], removing a leaves [b].
		if (source2.getDelegateList().size() > 0)
		{
			for (int i = 0; i < source2.getDelegateList().size(); i++)
			{
				for (int j = 0; j < target.getDelegateList().size(); j++)
				{
					if (target.getDelegateList().get(j).equals(source2.getDelegateList().get(i)))
					{
						// Steps j back so the element that shifts into slot j is checked too.
						target.getDelegateList().remove(j--); 
					}
				}
			}
		}
		else 
		{
			for (int j = 0; j < target.getDelegateList().size(); j++)
			{
				if (target.getDelegateList().get(j).equals(source2))
				{
					target.getDelegateList().remove(j--); 
				}
			}
		}
	}

}
