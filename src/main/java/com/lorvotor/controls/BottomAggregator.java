/*
 * Keeps the smallest numbers fed to it, in ascending order, up to the count given at construction.
 * Values arrive singly through addToList, as whole lists through add, or as any object converted
 * to double through addObject. Null values are ignored, and getValue hands back the live list
 * itself.
 */
package com.lorvotor.controls;

public class BottomAggregator implements INumericListAggregator
{
	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseTypeList = new TypeInfo(IListAggregator__1.class, new TypeInfo[]{new TypeInfo(Number.class, new TypeInfo[0])});
		TypeInfo baseTypeAggregator = new TypeInfo(IAggregator.class, new TypeInfo[]{new TypeInfo(List__1.class, new TypeInfo[0])});

		TypeInfo ret = new TypeInfo(BottomAggregator.class);
		ret.baseTypeInfos = new TypeInfo[2];
		ret.baseTypeInfos[0] = baseTypeList;
		ret.baseTypeInfos[1] = baseTypeAggregator;
		ret.typeParameters = new TypeInfo[0];
		return ret;
	}

	private List__1<Number> values = new List__1<>(new TypeInfo(Number.class, new TypeInfo[0]));

	private int limit;

	public BottomAggregator(int count)
	{
		limit = count;
	}

	@Override
	public List__1<Number> getValue()
	{
		return values;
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
		if (NullUtil.nullableNotEquals(closure_value, null))
		{
			// number of stored values not greater than the new one, i.e. its sorted position
			int i = EnumerableLinq.count(new TypeInfo(Number.class, new TypeInfo[0]), values, new Func__2<Number, Boolean>(){
            @Override
            public Boolean invoke(Number x) {
                   return NullUtil.nullableLessThanOrEqual(x, closure_value);
                }
        	});

			// With limit 3 and stored [1, 2, 5], adding 4 gives i = 2, so 4 goes before 5 and the
			// trailing 5 is removed. Adding 7 gives i = 3, which is not below the limit, so
			// nothing changes. Equal values go after the existing ones, and a limit of 0 or less
			// never stores anything.
			if (i < limit)
			{
				values.insert(i, closure_value);

				while (values.getCount() > limit)
				{
					values.removeAt(values.getCount() - 1);
				}
			}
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
