package com.lorvotor.controls;

/**
 * Tells which of the two data access styles a provider offers.
 */
public class DataProviderExtensions
{
	public static boolean isIncremental(IDataProvider provider)
	{
		return provider instanceof IIncrementalDataProvider;
	}

	public static boolean isMultidimensional(IDataProvider provider)
	{
		return provider instanceof IMultidimensionalDataProvider;
	}
}
