/*
 * Keeps every non-null number in a list ordered from largest to smallest. On read it returns the
 * first percent of them. Nothing is dropped when a value is added, so the cut is based on the
 * total count at the moment getValue is called.
 */
package com.lorvotor.controls;

/** 
 A Aggregator that aggregates the top N percent values in a numeric list.
 */
public class TopPercentAggregator implements INumericListAggregator {

    @Override
    public TypeInfo getTypeInfo() {
        TypeInfo baseType0 = new TypeInfo(IListAggregator__1.class, new TypeInfo[]{new TypeInfo(Number.class, new TypeInfo[0])});
        TypeInfo baseType1 = new TypeInfo(IAggregator__1.class, new TypeInfo[]{new TypeInfo(List__1.class, new TypeInfo[0])});
        TypeInfo ret = new TypeInfo(TopPercentAggregator.class);
        ret.baseTypeInfos = new TypeInfo[2];
        ret.baseTypeInfos[0] = baseType0;
        ret.baseTypeInfos[1] = baseType1;
        ret.typeParameters = new TypeInfo[0];
        return ret;
    }
    /**
     * The parameter is stored as the percentage to keep, not as an item count.
     */
    public TopPercentAggregator(int count)
    {
        this.percent=count;
    }

    private List__1<Number> topValues = new List__1<>(new TypeInfo(Number.class, new TypeInfo[0]));
    private int percent;


    public List__1<Number> getValue()
    {
        // Integer division rounds down: 7 values at 50 percent take 7*50/100 = 3, and 1 value at
        // 50 percent takes none. When the list is empty, the stored list itself is returned;
        // otherwise a new list is built.
        return topValues.getCount() > 0 ? EnumerableLinq.toList(new TypeInfo(Number.class, new TypeInfo[0]), EnumerableLinq.take(new TypeInfo(Number.class, new TypeInfo[0]), topValues, (topValues.getCount() * percent / 100))) : topValues;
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
        if (NullUtil.nullableNotEquals(value,null))
        {
            // The insertion index is the count of stored values greater than or equal to the new
            // one. This keeps the list descending, with ties in arrival order.
            topValues.insert(EnumerableLinq.count(new TypeInfo(Number.class, new TypeInfo[0]), topValues, new Func__2<Number, Boolean>(){
                public Boolean invoke(Number x) {
                    return NullUtil.nullableGreaterThanOrEqual(x , value);
                }
            }), value);
        }
    }

    public void addObject(Object value)
    {
        addToList(TypeHelperObject.convertToNullableDouble(value));
    }

    public Object getObjectValue()
    {
        return this.getValue();
    }
}
