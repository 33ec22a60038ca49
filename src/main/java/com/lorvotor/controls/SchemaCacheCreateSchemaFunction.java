package com.lorvotor.controls;

/**
 * Delegate that yields a column list. Combined and removed instances keep an invocation list and
 * run it through invoke.
 */
public abstract class SchemaCacheCreateSchemaFunction extends FunctionDelegate
{
	/**
	* Creates a new instance of the {@link SchemaCacheCreateSchemaFunction} class.
	*/
	public SchemaCacheCreateSchemaFunction()
	{
	}

	/**
	* Combines two delegates
	* @param del1 Invocation list of del1 is prepended to del2
	* @param del2 Invocation list of del2 is appended to del1
	* @return Returns the combined delegate
	*/
	@Override
	public FunctionDelegate combineCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		SchemaCacheCreateSchemaFunction first = (SchemaCacheCreateSchemaFunction) del1;
		SchemaCacheCreateSchemaFunction second = (SchemaCacheCreateSchemaFunction) del2;
		SchemaCacheCreateSchemaFunction ret = new SchemaCacheCreateSchemaFunction() 
		{
			public IList__1<IDataColumn> invoke() 
			{
				
				IList__1<IDataColumn> last = null;
				// Every handler runs in list order. Only the last result is returned, and the
				// earlier lists are discarded. An empty list returns null.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					SchemaCacheCreateSchemaFunction handler = (SchemaCacheCreateSchemaFunction) this.getDelegateList().get(i);
					last = handler.invoke();
				}
				
				return last;
				
			}
		};
		// The invocation list of ret must be filled before ret is returned, because invoke reads
		// only ret's own list.
		combineLists(ret, first, second);
		return ret;
	}

	/**
	* Removes two delegates
	* @param del1 Invocation list of del1 considered
	* @param del2 Invocation list of list2 removed from list1
	* @return Returns the removed delegate (or null if empty)
	*/
	@Override
	public FunctionDelegate removeCore(FunctionDelegate del1, FunctionDelegate del2)
	{
		SchemaCacheCreateSchemaFunction first = (SchemaCacheCreateSchemaFunction) del1;
		SchemaCacheCreateSchemaFunction second = (SchemaCacheCreateSchemaFunction) del2;
		SchemaCacheCreateSchemaFunction ret = new SchemaCacheCreateSchemaFunction() 
		{
			public IList__1<IDataColumn> invoke() 
			{
				
				IList__1<IDataColumn> last = null;
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					SchemaCacheCreateSchemaFunction handler = (SchemaCacheCreateSchemaFunction) this.getDelegateList().get(i);
					last = handler.invoke();
				}
				
				return last;
				
			}
		};
		removeLists(ret, first, second);

		if (ret.getDelegateList().size() < 1)
			ret = null;

		return ret;
	}

	public abstract IList__1<IDataColumn> invoke()
	;
}
