package com.lorvotor.controls;

/** Helper delegate class used to create delegates for methods which take <see cref="T:Lorvotor.Controls.DataTemplatePassInfo"/> as argument.
 
 */
abstract class DataTemplatePassHandler extends FunctionDelegate
{
	/** Initializes a new instance of the <see cref="DataTemplatePassHandler" /> class.
 
	 */
	public DataTemplatePassHandler( )
	{
	}

	/** Initializes a new instance of the <see cref="DataTemplatePassHandler" /> class.
	 *  
	 @param target the object the delegate is bound to
	 @param targetMethod the name of the target method
 
	 */
	public DataTemplatePassHandler( Object target,  String targetMethod )
	{
		// The target and method name go to FunctionDelegate unchanged.
		super( target, targetMethod );
	}

	/** Concatenates delegates to form a chain of Function delegates.
	 *  
	 @param del1 <see cref="T:Lorvotor.FunctionDelegate"/>
	 @param del2 <see cref="T:Lorvotor.FunctionDelegate"/>.
 
		@returns <see cref="T:Lorvotor.FunctionDelegate"/>
	 */
	@Override
	public FunctionDelegate combineCore( FunctionDelegate del1,  FunctionDelegate del2 )
	{
		return staticCombineCore( del1, del2 );
	}

	/** Statics combine core.
	 *  
	 @param del1 <see cref="T:Lorvotor.FunctionDelegate"/>
	 @param del2 <see cref="T:Lorvotor.FunctionDelegate"/>.
 
		@returns <see cref="T:Lorvotor.FunctionDelegate"/>
	 */
	private static FunctionDelegate staticCombineCore( FunctionDelegate del1,  FunctionDelegate del2 )
	{
		 // Casting fails with ClassCastException if either operand is another FunctionDelegate
		 // subtype, such as a render or measure handler.
		 DataTemplatePassHandler first =(DataTemplatePassHandler) del1;
		 DataTemplatePassHandler second =(DataTemplatePassHandler) del2;

		// Create a temp delegate that calls the give delegates.
		 DataTemplatePassHandler ret = new DataTemplatePassHandler( ) {
			
			// Entries run in list order, each with the same DataTemplatePassInfo. Changes an
			// earlier handler makes to it, such as to context, reach the later ones.
			public void invoke( DataTemplatePassInfo info )
			{
				// The bound is rechecked on each iteration, not cached before the loop.
				for ( int i = 0; i < getDelegateList().size(); i++ )
				{
					 DataTemplatePassHandler han =(DataTemplatePassHandler) getDelegateList().get(i);
					han.invoke( info );
				}
			}
		};

		// Add the two lists together.
		FunctionDelegate.combineLists( ret, first, second );

		return ret;
	}

	/** Removes a delegate from the Function delegate.
	 *  
	 @param del1 <see cref="T:Lorvotor.FunctionDelegate"/>
	 @param del2 <see cref="T:Lorvotor.FunctionDelegate"/>.
 
		@returns <see cref="T:Lorvotor.FunctionDelegate"/>
	 */
	@Override
	public FunctionDelegate removeCore( FunctionDelegate del1,  FunctionDelegate del2 )
	{
		return staticRemoveCore( del1, del2 );
	}

	/** Statics remove core.
	 *  
	 @param del1 <see cref="T:Lorvotor.FunctionDelegate"/>
	 @param del2 <see cref="T:Lorvotor.FunctionDelegate"/>.
 
		@returns <see cref="T:Lorvotor.FunctionDelegate"/>
	 */
	private static FunctionDelegate staticRemoveCore( FunctionDelegate del1,  FunctionDelegate del2 )
	{
		 // The result is a fresh handler built from the first operand's list with the second
		 // operand's entries removed.
		 DataTemplatePassHandler first =(DataTemplatePassHandler) del1;
		 DataTemplatePassHandler second =(DataTemplatePassHandler) del2;

		// Create a temp delegate that calls the give delegates.
		 DataTemplatePassHandler ret = new DataTemplatePassHandler( ) {
			
			public void invoke( DataTemplatePassInfo info )
			{
				for ( int i = 0; i < getDelegateList().size(); i++ )
				{
					 DataTemplatePassHandler han =(DataTemplatePassHandler) getDelegateList().get(i);
					han.invoke( info );
				} 
			}
		};

		// Remove the second list from the first.
		FunctionDelegate.removeLists( ret, first, second );

		// If no delegates remain after the removal, return null.
		if ( ret.getDelegateList().size() < 1 )
			ret = null;

		return ret;
	}

	/** Abstract method that the user will implement.
	 *  
	 @param info <see cref="T:Lorvotor.Controls.DataTemplatePassInfo"/>
 
	 */
	public abstract void invoke( DataTemplatePassInfo info );
}
