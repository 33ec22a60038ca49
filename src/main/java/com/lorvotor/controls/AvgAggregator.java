/*
 * Computes the average of the numbers added to it. Every item goes to both a
 * CountNotNullAggregator and a SumAggregator, and the sum is divided by the count when the value
 * is read. No items are stored, so the result covers every add call since construction.
 */
package com.lorvotor.controls;

public class AvgAggregator implements INumericAggregator
{
    @Override
    public TypeInfo getTypeInfo()
    {
        TypeInfo baseType0 = new TypeInfo(IAggregator__1.class, new TypeInfo[] { new TypeInfo(Number.class, new TypeInfo[0]) });
		TypeInfo ret = new TypeInfo(AvgAggregator.class);
		ret.baseTypeInfos = new TypeInfo[] { baseType0 };
		ret.typeParameters = new TypeInfo[] {};
        return ret;
    }



    private CountNotNullAggregator countAggregator;
    private SumAggregator sumAggregator;

    public AvgAggregator()
    {
        this.countAggregator = new CountNotNullAggregator();
        this.sumAggregator = new SumAggregator();
    }

    @Override
    public Number getValue()
    {
        // Returns null unless NullUtil.nullableGreaterThan reports the count above 0, which keeps
        // an aggregator with no counted items from dividing by zero.
        return NullUtil.nullableGreaterThan(this.countAggregator.getValue(), 0) ? NullUtil.nullableDivide(this.sumAggregator.getValue(), this.countAggregator.getValue()) : null;
    }

    @Override
    public void add(Number item)
    {
        this.countAggregator.add(item);

        this.sumAggregator.add(item);
    }

    @Override
    public void addObject(Object item)
    {
        this.add(TypeHelperObject.toDouble(item));
    }

    @Override
    public Object getObjectValue()
    {
        return this.getValue();
    }

}
