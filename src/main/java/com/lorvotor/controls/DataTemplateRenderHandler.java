package com.lorvotor.controls;

/** Helper delegate class used to create delegates for methods which take <see cref="T:Lorvotor.Controls.DataTemplateRenderInfo"/> as argument.
 
 */
abstract class DataTemplateRenderHandler extends FunctionDelegate
{
	/** Initializes a new instance of the <see cref="DataTemplateRenderHandler" /> class.
 
	 */
	public DataTemplateRenderHandler( )
	{
	}

	/** Initializes a new instance of the <see cref="DataTemplateRenderHandler" /> class.
	 *  
	 @param target the object the delegate is bound to
	 @param targetMethod the name of the target method
 
	 */
	public DataTemplateRenderHandler( Object target,  String targetMethod )
	{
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

	private static FunctionDelegate staticCombineCore( FunctionDelegate del1,  FunctionDelegate del2 )
	{
		 // Both operands must be DataTemplateRenderHandler instances, or these casts throw
		 // ClassCastException.
		 DataTemplateRenderHandler first =(DataTemplateRenderHandler) del1;
		 DataTemplateRenderHandler second =(DataTemplateRenderHandler) del2;

		// Create a temp delegate that calls the give delegates.
		 DataTemplateRenderHandler ret = new DataTemplateRenderHandler( ) {
			
			// The chain shares one DataTemplateRenderInfo. Offsets or renderContext set by an
			// earlier handler are what later handlers read.
			public void invoke( DataTemplateRenderInfo info )
			{
				// The list size is read on every pass rather than once before the loop.
				for ( int i = 0; i < getDelegateList().size(); i++ )
				{
					 DataTemplateRenderHandler han =(DataTemplateRenderHandler) getDelegateList().get(i);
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

	/**
	 * Yields a new handler without the second operand's entries, or null when no entries
	 * remain.
	 */
	private static FunctionDelegate staticRemoveCore( FunctionDelegate del1,  FunctionDelegate del2 )
	{
		 DataTemplateRenderHandler first =(DataTemplateRenderHandler) del1;
		 DataTemplateRenderHandler second =(DataTemplateRenderHandler) del2;

		// Create a temp delegate that calls the give delegates.
		 DataTemplateRenderHandler ret = new DataTemplateRenderHandler( ) {
			
			// Entries run in list order with the same info object.
			public void invoke( DataTemplateRenderInfo info )
			{
				for ( int i = 0; i < getDelegateList().size(); i++ )
				{
					 DataTemplateRenderHandler han =(DataTemplateRenderHandler) getDelegateList().get(i);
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
	 @param info <see cref="T:Lorvotor.Controls.DataTemplateRenderInfo"/>
 
	 */
	public abstract void invoke( DataTemplateRenderInfo info );
}
