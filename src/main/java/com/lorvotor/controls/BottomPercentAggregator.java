/*
 * Stores every non-null number fed to it in ascending order and reports only the lowest given
 * percentage of them. The full sorted list is kept, so the share is recomputed from all values
 * each time it is read. addObject converts any object to double first.
 */
package com.lorvotor.controls;

public class BottomPercentAggregator implements INumericListAggregator
{
	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseTypeList = new TypeInfo(IListAggregator__1.class, new TypeInfo[]{new TypeInfo(Number.class, new TypeInfo[0])});
		TypeInfo baseTypeAggregator = new TypeInfo(IAggregator.class, new TypeInfo[]{new TypeInfo(List__1.class, new TypeInfo[0])});

		TypeInfo ret = new TypeInfo(BottomPercentAggregator.class);
		ret.baseTypeInfos = new TypeInfo[2];
		ret.baseTypeInfos[0] = baseTypeList;
		ret.baseTypeInfos[1] = baseTypeAggregator;
		ret.typeParameters = new TypeInfo[0];
		return ret;
	}

	private List__1<Number> values = new List__1<>(new TypeInfo(Number.class, new TypeInfo[0]));

	private int limit;

	public BottomPercentAggregator(int count)
	{
		limit = count;
	}

	@Override
	public List__1<Number> getValue()
	{
		// The count is cut down by integer division: with 7 stored values and limit 30, 7*30/100 =
		// 2, so the two smallest are returned. A new list is built on every call.
		return EnumerableLinq.toList(new TypeInfo(Number.class, new TypeInfo[0]), EnumerableLinq.take(new TypeInfo(Number.class, new TypeInfo[0]), values, values.getCount()* limit / 100));
	}

	@Override
	public void add(List__1<Number> value)
	{
		IEnumerator__1<Number> en = value.getEnumerator();
		while (en.moveNext())
		{
			Number i = en.getCurrent();
			addToList(i);
		}
	}

	@Override
	public void addToList(Number value)
	{
		final Number closure_value = value;
		// Null values are skipped. An equal value is inserted after the existing ones, so the list
		// stays sorted and stable.
		if (NullUtil.nullableNotEquals(closure_value, null))
		{
			// insert at the sorted position of the new value
			values.insert(EnumerableLinq.count(new TypeInfo(Number.class, new TypeInfo[0]), values, new Func__2<Number, Boolean>(){
            @Override
            public Boolean invoke(Number x) {
                   return NullUtil.nullableLessThanOrEqual(x, closure_value);
                }
        	}), closure_value);
		}
	}

	@Override
	public void addObject(Object value)
	{
		addToList(TypeHelperObject.toDouble(value));
	}

	@Override
	public Object getObjectValue()
	{
		return getValue();
	}
	
}
