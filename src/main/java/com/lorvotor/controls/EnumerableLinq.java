package com.lorvotor.controls;

/**
 * The query operators of the translated LINQ code. Each method takes one TypeInfo per type
 * parameter, then the source. Operators that return a sequence are deferred: the source is read
 * only when the result is enumerated, and read again by each new enumerator.
 */
class EnumerableLinq
{
	/**
	 * A deferred sequence whose untyped enumerator is its typed one.
	 */
	private static abstract class Query<T> extends EnumerableImpl__1<T>
	{
		public Query(TypeInfo __t)
		{
			super(__t);
		}

		public IEnumerator getEnumeratorObject()
		{
			return getEnumerator();
		}
	}

	/**
	 * An enumerator whose moveNext sets current.
	 */
	private static abstract class QueryEnumerator<T> extends EnumeratorImpl__1<T>
	{
		protected T current;

		public QueryEnumerator(TypeInfo __t)
		{
			super(__t);
		}

		public T getCurrent()
		{
			return current;
		}

		public Object getCurrentObject()
		{
			return current;
		}
	}

	//#region Deferred operators

	public static <TSource, TResult> IEnumerable__1<TResult> select(TypeInfo __tSource, TypeInfo __tResult, IEnumerable__1<TSource> source, final Func__2<TSource, TResult> selector)
	{
		return select(__tSource, __tResult, source, new Func__3<TSource, Integer, TResult>()
		{
			public TResult invoke(TSource item, Integer index)
			{
				return selector.invoke(item);
			}
		});
	}

	/**
	 * The selector also gets the index of each item in the source, from 0.
	 */
	public static <TSource, TResult> IEnumerable__1<TResult> select(TypeInfo __tSource, final TypeInfo __tResult, final IEnumerable__1<TSource> source, final Func__3<TSource, Integer, TResult> selector)
	{
		return new Query<TResult>(__tResult)
		{
			public IEnumerator__1<TResult> getEnumerator()
			{
				final IEnumerator__1<TSource> en = source.getEnumerator();
				return new QueryEnumerator<TResult>(__tResult)
				{
					private int index = -1;

					public boolean moveNext()
					{
						if (!en.moveNext())
						{
							return false;
						}
						current = selector.invoke(en.getCurrent(), ++index);
						return true;
					}
				};
			}
		};
	}

	public static <TSource> IEnumerable__1<TSource> where(TypeInfo __tSource, IEnumerable__1<TSource> source, final Func__2<TSource, Boolean> predicate)
	{
		return where(__tSource, source, new Func__3<TSource, Integer, Boolean>()
		{
			public Boolean invoke(TSource item, Integer index)
			{
				return predicate.invoke(item);
			}
		});
	}

	/**
	 * The predicate also gets the index of each item in the source, from 0.
	 */
	public static <TSource> IEnumerable__1<TSource> where(final TypeInfo __tSource, final IEnumerable__1<TSource> source, final Func__3<TSource, Integer, Boolean> predicate)
	{
		return new Query<TSource>(__tSource)
		{
			public IEnumerator__1<TSource> getEnumerator()
			{
				final IEnumerator__1<TSource> en = source.getEnumerator();
				return new QueryEnumerator<TSource>(__tSource)
				{
					private int index = -1;

					public boolean moveNext()
					{
						while (en.moveNext())
						{
							if (predicate.invoke(en.getCurrent(), ++index))
							{
								current = en.getCurrent();
								return true;
							}
						}
						return false;
					}
				};
			}
		};
	}

	/**
	 * Yields the items of first, then those of second.
	 */
	public static <TSource> IEnumerable__1<TSource> concat(final TypeInfo __tSource, final IEnumerable__1<TSource> first, final IEnumerable__1<TSource> second)
	{
		return new Query<TSource>(__tSource)
		{
			public IEnumerator__1<TSource> getEnumerator()
			{
				return new QueryEnumerator<TSource>(__tSource)
				{
					private IEnumerator__1<TSource> en = first.getEnumerator();
					private boolean inSecond = false;

					public boolean moveNext()
					{
						while (!en.moveNext())
						{
							if (inSecond)
							{
								return false;
							}
							inSecond = true;
							en = second.getEnumerator();
						}
						current = en.getCurrent();
						return true;
					}
				};
			}
		};
	}

	/**
	 * Yields the items of first, then those of second, each value once, compared with equals.
	 */
	public static <TSource> IEnumerable__1<TSource> union(final TypeInfo __tSource, final IEnumerable__1<TSource> first, final IEnumerable__1<TSource> second)
	{
		return new Query<TSource>(__tSource)
		{
			public IEnumerator__1<TSource> getEnumerator()
			{
				final IEnumerator__1<TSource> en = concat(__tSource, first, second).getEnumerator();
				return new QueryEnumerator<TSource>(__tSource)
				{
					private java.util.HashSet<TSource> seen = new java.util.HashSet<TSource>();

					public boolean moveNext()
					{
						while (en.moveNext())
						{
							if (seen.add(en.getCurrent()))
							{
								current = en.getCurrent();
								return true;
							}
						}
						return false;
					}
				};
			}
		};
	}

	/**
	 * The source is buffered when enumeration starts.
	 */
	public static <TSource> IEnumerable__1<TSource> reverse(final TypeInfo __tSource, final IEnumerable__1<TSource> source)
	{
		return new Query<TSource>(__tSource)
		{
			public IEnumerator__1<TSource> getEnumerator()
			{
				final BufferLinq__1<TSource> buffer = new BufferLinq__1<TSource>(__tSource, source);
				return new QueryEnumerator<TSource>(__tSource)
				{
					private int index = buffer.getCount();

					public boolean moveNext()
					{
						if (index == 0)
						{
							return false;
						}
						current = buffer.getItems()[--index];
						return true;
					}
				};
			}
		};
	}

	/**
	 * Yields at most count items from the start of the source.
	 */
	public static <TSource> IEnumerable__1<TSource> take(final TypeInfo __tSource, final IEnumerable__1<TSource> source, final int count)
	{
		return takeWhile(__tSource, source, new Func__3<TSource, Integer, Boolean>()
		{
			public Boolean invoke(TSource item, Integer index)
			{
				return index < count;
			}
		});
	}

	public static <TSource> IEnumerable__1<TSource> takeWhile(TypeInfo __tSource, IEnumerable__1<TSource> source, final Func__2<TSource, Boolean> predicate)
	{
		return takeWhile(__tSource, source, new Func__3<TSource, Integer, Boolean>()
		{
			public Boolean invoke(TSource item, Integer index)
			{
				return predicate.invoke(item);
			}
		});
	}

	/**
	 * Stops at the first item that fails the predicate; no later item is yielded.
	 */
	private static <TSource> IEnumerable__1<TSource> takeWhile(final TypeInfo __tSource, final IEnumerable__1<TSource> source, final Func__3<TSource, Integer, Boolean> predicate)
	{
		return new Query<TSource>(__tSource)
		{
			public IEnumerator__1<TSource> getEnumerator()
			{
				final IEnumerator__1<TSource> en = source.getEnumerator();
				return new QueryEnumerator<TSource>(__tSource)
				{
					private int index = -1;
					private boolean done = false;

					public boolean moveNext()
					{
						done = done || !en.moveNext() || !predicate.invoke(en.getCurrent(), ++index);
						if (done)
						{
							return false;
						}
						current = en.getCurrent();
						return true;
					}
				};
			}
		};
	}

	/**
	 * Yields the items after the first count.
	 */
	public static <TSource> IEnumerable__1<TSource> skip(TypeInfo __tSource, IEnumerable__1<TSource> source, final int count)
	{
		return where(__tSource, source, new Func__3<TSource, Integer, Boolean>()
		{
			public Boolean invoke(TSource item, Integer index)
			{
				return index >= count;
			}
		});
	}

	/**
	 * Yields the items that are instances of the result type's class; nulls are left out.
	 */
	public static <TResult> IEnumerable__1<TResult> ofType(final TypeInfo __tResult, final IEnumerable source)
	{
		return new Query<TResult>(__tResult)
		{
			public IEnumerator__1<TResult> getEnumerator()
			{
				final IEnumerator en = source.getEnumeratorObject();
				return new QueryEnumerator<TResult>(__tResult)
				{
					public boolean moveNext()
					{
						while (en.moveNext())
						{
							if (__tResult.main.isInstance(en.getCurrentObject()))
							{
								current = (TResult)en.getCurrentObject();
								return true;
							}
						}
						return false;
					}
				};
			}
		};
	}

	/**
	 * Yields every item as the result type; an item of another class throws ClassCastException
	 * when it is reached.
	 */
	public static <TResult> IEnumerable__1<TResult> cast(final TypeInfo __tResult, final IEnumerable source)
	{
		return new Query<TResult>(__tResult)
		{
			public IEnumerator__1<TResult> getEnumerator()
			{
				final IEnumerator en = source.getEnumeratorObject();
				return new QueryEnumerator<TResult>(__tResult)
				{
					public boolean moveNext()
					{
						if (!en.moveNext())
						{
							return false;
						}
						Object item = en.getCurrentObject();
						if (item != null && !__tResult.main.isInstance(item))
						{
							throw new ClassCastException(item.getClass().getName() + " cannot be cast to " + __tResult.main.getName());
						}
						current = (TResult)item;
						return true;
					}
				};
			}
		};
	}

	/**
	 * Sorts by the key with its default comparer when enumerated; equal keys keep their order.
	 */
	public static <TSource, TKey> IOrderedEnumerable__1<TSource> orderBy(TypeInfo __tSource, TypeInfo __tKey, IEnumerable__1<TSource> source, Func__2<TSource, TKey> keySelector)
	{
		return new OrderedEnumerableLinq__2<TSource, TKey>(__tSource, __tKey, source, keySelector, null, false);
	}

	public static <TSource, TKey> IOrderedEnumerable__1<TSource> orderByDescending(TypeInfo __tSource, TypeInfo __tKey, IEnumerable__1<TSource> source, Func__2<TSource, TKey> keySelector)
	{
		return new OrderedEnumerableLinq__2<TSource, TKey>(__tSource, __tKey, source, keySelector, null, true);
	}

	//#endregion

	//#region Immediate operators

	public static <TSource> List__1<TSource> toList(TypeInfo __tSource, IEnumerable__1<TSource> source)
	{
		return new List__1<TSource>(__tSource, source);
	}

	/**
	 * The array's runtime class is the element type's class.
	 */
	public static <TSource> TSource[] toArray(TypeInfo __tSource, IEnumerable__1<TSource> source)
	{
		return new BufferLinq__1<TSource>(__tSource, source).toArray();
	}

	/**
	 * A later item with the same key replaces the earlier one.
	 */
	public static <TSource, TKey, TElement> Dictionary__2<TKey, TElement> toDictionary(TypeInfo __tSource, TypeInfo __tKey, TypeInfo __tElement, IEnumerable__1<TSource> source, Func__2<TSource, TKey> keySelector, Func__2<TSource, TElement> elementSelector)
	{
		Dictionary__2<TKey, TElement> ret = new Dictionary__2<TKey, TElement>(__tKey, __tElement);
		IEnumerator__1<TSource> en = source.getEnumerator();
		while (en.moveNext())
		{
			ret.add(keySelector.invoke(en.getCurrent()), elementSelector.invoke(en.getCurrent()));
		}
		return ret;
	}

	public static <TSource, TKey> Dictionary__2<TKey, TSource> toDictionary(TypeInfo __tSource, TypeInfo __tKey, IEnumerable__1<TSource> source, Func__2<TSource, TKey> keySelector)
	{
		return toDictionary(__tSource, __tKey, __tSource, source, keySelector, new Func__2<TSource, TSource>()
		{
			public TSource invoke(TSource item)
			{
				return item;
			}
		});
	}

	public static <TSource> boolean any(TypeInfo __tSource, IEnumerable__1<TSource> source)
	{
		return source.getEnumerator().moveNext();
	}

	public static <TSource> boolean any(TypeInfo __tSource, IEnumerable__1<TSource> source, Func__2<TSource, Boolean> predicate)
	{
		return any(__tSource, where(__tSource, source, predicate));
	}

	/**
	 * True for an empty source.
	 */
	public static <TSource> boolean all(TypeInfo __tSource, IEnumerable__1<TSource> source, Func__2<TSource, Boolean> predicate)
	{
		IEnumerator__1<TSource> en = source.getEnumerator();
		while (en.moveNext())
		{
			if (!predicate.invoke(en.getCurrent()))
			{
				return false;
			}
		}
		return true;
	}

	public static <TSource> int count(TypeInfo __tSource, IEnumerable__1<TSource> source)
	{
		int count = 0;
		IEnumerator__1<TSource> en = source.getEnumerator();
		while (en.moveNext())
		{
			count++;
		}
		return count;
	}

	public static <TSource> int count(TypeInfo __tSource, IEnumerable__1<TSource> source, Func__2<TSource, Boolean> predicate)
	{
		return count(__tSource, where(__tSource, source, predicate));
	}

	/**
	 * Throws InvalidOperationException on an empty source.
	 */
	public static <TSource> TSource first(TypeInfo __tSource, IEnumerable__1<TSource> source)
	{
		IEnumerator__1<TSource> en = source.getEnumerator();
		if (!en.moveNext())
		{
			throw new InvalidOperationException("Sequence contains no elements");
		}
		return en.getCurrent();
	}

	public static <TSource> TSource first(TypeInfo __tSource, IEnumerable__1<TSource> source, Func__2<TSource, Boolean> predicate)
	{
		return first(__tSource, where(__tSource, source, predicate));
	}

	/**
	 * Returns the element type's default on an empty source: the first constant of an enum, such
	 * as DataType.ANY, otherwise null.
	 */
	public static <TSource> TSource firstOrDefault(TypeInfo __tSource, IEnumerable__1<TSource> source)
	{
		IEnumerator__1<TSource> en = source.getEnumerator();
		return en.moveNext() ? en.getCurrent() : EnumerableLinq.<TSource>defaultValue(__tSource);
	}

	public static <TSource> TSource firstOrDefault(TypeInfo __tSource, IEnumerable__1<TSource> source, Func__2<TSource, Boolean> predicate)
	{
		return firstOrDefault(__tSource, where(__tSource, source, predicate));
	}

	/**
	 * Throws InvalidOperationException on an empty source.
	 */
	public static <TSource> TSource last(TypeInfo __tSource, IEnumerable__1<TSource> source)
	{
		IEnumerator__1<TSource> en = source.getEnumerator();
		if (!en.moveNext())
		{
			throw new InvalidOperationException("Sequence contains no elements");
		}
		TSource last = en.getCurrent();
		while (en.moveNext())
		{
			last = en.getCurrent();
		}
		return last;
	}

	public static <TSource> TSource lastOrDefault(TypeInfo __tSource, IEnumerable__1<TSource> source)
	{
		TSource last = EnumerableLinq.<TSource>defaultValue(__tSource);
		IEnumerator__1<TSource> en = source.getEnumerator();
		while (en.moveNext())
		{
			last = en.getCurrent();
		}
		return last;
	}

	/**
	 * Throws ExtendedIllegalArgumentException when the index is not below the number of items.
	 */
	public static <TSource> TSource elementAt(TypeInfo __tSource, IEnumerable__1<TSource> source, int index)
	{
		IEnumerator__1<TSource> en = skip(__tSource, source, index).getEnumerator();
		if (index < 0 || !en.moveNext())
		{
			throw new ExtendedIllegalArgumentException();
		}
		return en.getCurrent();
	}

	/**
	 * Folds the items from seed; func gets the running value, then the item.
	 */
	public static <TSource, TAccumulate> TAccumulate aggregate(TypeInfo __tSource, TypeInfo __tAccumulate, IEnumerable__1<TSource> source, TAccumulate seed, Func__3<TAccumulate, TSource, TAccumulate> func)
	{
		TAccumulate result = seed;
		IEnumerator__1<TSource> en = source.getEnumerator();
		while (en.moveNext())
		{
			result = func.invoke(result, en.getCurrent());
		}
		return result;
	}

	/**
	 * Folds from the first item; throws InvalidOperationException on an empty source.
	 */
	public static <TSource> TSource aggregate(TypeInfo __tSource, IEnumerable__1<TSource> source, Func__3<TSource, TSource, TSource> func)
	{
		IEnumerator__1<TSource> en = source.getEnumerator();
		if (!en.moveNext())
		{
			throw new InvalidOperationException("Sequence contains no elements");
		}
		TSource result = en.getCurrent();
		while (en.moveNext())
		{
			result = func.invoke(result, en.getCurrent());
		}
		return result;
	}

	//#endregion

	private static <T> T defaultValue(TypeInfo t)
	{
		return t.main.isEnum() ? (T)t.main.getEnumConstants()[0] : null;
	}
}
