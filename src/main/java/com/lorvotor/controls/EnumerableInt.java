package com.lorvotor.controls;

/**
 * Query operators over a sequence whose selector yields an int.
 */
class EnumerableInt
{
	/**
	 * Throws InvalidOperationException on an empty source.
	 */
	public static <TSource> int max(TypeInfo __tSource, IEnumerable__1<TSource> source, Func__2<TSource, Integer> selector)
	{
		IEnumerator__1<TSource> en = source.getEnumerator();
		if (!en.moveNext())
		{
			throw new InvalidOperationException("Sequence contains no elements");
		}
		int max = selector.invoke(en.getCurrent());
		while (en.moveNext())
		{
			max = Math.max(max, selector.invoke(en.getCurrent()));
		}
		return max;
	}
}
