package com.lorvotor.controls;

/**
 * Helper delegate class used to create delegates for methods which take <see cref="T:Lorvotor.Controls.DataTemplateMeasureInfo"/> as argument.
 
 */
abstract class DataTemplateMeasureHandler extends FunctionDelegate
{
	/** Initializes a new instance of the <see cref="DataTemplateMeasureHandler" /> class.
 
	 */
	public DataTemplateMeasureHandler( )
	{
	}

	/** Initializes a new instance of the <see cref="DataTemplateMeasureHandler" /> class bound to a target method.
 
	 */
	public DataTemplateMeasureHandler( Object target,  String targetMethod )
		{
			super( target, targetMethod );
		}

	/** Concatenates delegates to form a chain of Function delegates.
 
	 
		@returns <see cref="T:Lorvotor.FunctionDelegate"/>.
	 */
	@Override
	public FunctionDelegate combineCore( FunctionDelegate del1,  FunctionDelegate del2 )
	{
		return staticCombineCore( del1, del2 );
	}

	/**
	 * Builds a new handler whose own delegate list holds the entries of both operands, and returns
	 * it.
	 */
	private static FunctionDelegate staticCombineCore( FunctionDelegate del1,  FunctionDelegate del2 )
	{
		 // Both operands must be DataTemplateMeasureHandler instances, or these casts throw
		 // ClassCastException.
		 DataTemplateMeasureHandler first =( DataTemplateMeasureHandler)del1;
		 DataTemplateMeasureHandler second =( DataTemplateMeasureHandler)del2;

		// Create a temp delegate that calls the give delegates.
		 DataTemplateMeasureHandler ret = new DataTemplateMeasureHandler( ) {
			
			// Every entry gets the same info object, so a field one handler sets on it is seen by
			// the handlers after it.
			public void invoke( DataTemplateMeasureInfo info )
			{
				// The size is read again on every pass, so the loop follows the list as it stands
				// at each step.
				for ( int i = 0; i < getDelegateList().size(); i++ )
				{
					 DataTemplateMeasureHandler han =(DataTemplateMeasureHandler) getDelegateList().get(i);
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
	 @param del1    <see cref="T:Lorvotor.FunctionDelegate"/>
	 @param del2    <see cref="T:Lorvotor.FunctionDelegate"/>.
 
		@returns <see cref="T:Lorvotor.FunctionDelegate"/>
	 */
	@Override
	public FunctionDelegate removeCore( FunctionDelegate del1,  FunctionDelegate del2 )
	{
		return staticRemoveCore( del1, del2 );
	}

	/**
	 * Returns null instead of an empty handler when no entries remain, so callers
	 * must accept a null result.
	 */
	private static FunctionDelegate staticRemoveCore( FunctionDelegate del1,  FunctionDelegate del2 )
	{
		 DataTemplateMeasureHandler first =(DataTemplateMeasureHandler) del1;
		 DataTemplateMeasureHandler second =(DataTemplateMeasureHandler) del2;

		// Create a temp delegate that calls the give delegates.
		 DataTemplateMeasureHandler ret = new DataTemplateMeasureHandler( ) {
			
			public void invoke( DataTemplateMeasureInfo info )
			{
				for ( int i = 0; i < getDelegateList().size(); i++ )
				{
					 DataTemplateMeasureHandler han = (DataTemplateMeasureHandler)getDelegateList().get(i);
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
 
	 * @param info Information blob represented by <see cref="T:Lorvotor.Controls.DataTemplateMeasureInfo"/>
	 */
	public abstract void invoke( DataTemplateMeasureInfo info );

}
