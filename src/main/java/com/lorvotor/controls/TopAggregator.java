/*
 * Keeps the largest count numbers seen so far in a list ordered from largest to smallest. Each
 * non-null value goes in right after every stored value that is greater than or equal to it. The
 * list is then cut back to count, so getValue returns the top N without a separate sort.
 */
package com.lorvotor.controls;

/** 
 A Aggregator that aggregates the top N values in a numeric list.
 */
public class TopAggregator implements INumericListAggregator {	

    @Override
    public TypeInfo getTypeInfo() {
        TypeInfo baseType0 = new TypeInfo(IListAggregator__1.class, new TypeInfo[]{new TypeInfo(Number.class, new TypeInfo[0])});
        TypeInfo baseType1 = new TypeInfo(IAggregator__1.class, new TypeInfo[]{new TypeInfo(List__1.class, new TypeInfo[0])});
        TypeInfo ret = new TypeInfo(TopAggregator.class);
        ret.baseTypeInfos = new TypeInfo[2];
        ret.baseTypeInfos[0] = baseType0;
        ret.baseTypeInfos[1] = baseType1;
        ret.typeParameters = new TypeInfo[0];
        return ret;
    }
    public TopAggregator(int count)
    {
        this.count=count;
    }

    private List__1<Number> topValues = new List__1<>(new TypeInfo(Number.class, new TypeInfo[0]));
    private int count;

    public List__1<Number> getValue()
    {
        return topValues;
    }

    public void add(List__1<Number> value)
    {
        IEnumerator__1<Number> en = value.getEnumerator();
        while (en.moveNext()) {
            Number i = en.getCurrent();
            this.addToList(i);
        }
    }

    public void addToList(final Number value)
    {
        // Null values are ignored.
        if (NullUtil.nullableNotEquals(value,null))
        {
            // The number of stored values that are at least as large as the new one is its
            // insertion index in the descending list. Equal values therefore keep their arrival
            // order. For example, with [9,7,5], count 3, adding 8 gives i=1, then [9,8,7,5], which
            // is cut to [9,8,7].
            int i = EnumerableLinq.count(new TypeInfo(Number.class, new TypeInfo[0]), topValues, new Func__2<Number, Boolean>(){
                public Boolean invoke(Number x) {
                    return NullUtil.nullableGreaterThanOrEqual(x , value);
                }
            });

            // When i reaches count, the value would fall outside the kept range and is dropped. A
            // count of zero or less keeps nothing.
            if (i < count)
            {
                topValues.insert(i, value);

                while (topValues.getCount() > count)
                {
                    topValues.removeAt(topValues.getCount() - 1);
                }
            }

        }
    }

    public void addObject(Object value)
    {
        addToList(TypeHelperObject.toDouble(value));
    }

    public Object getObjectValue()
    {
        return this.getValue();
    }
}
