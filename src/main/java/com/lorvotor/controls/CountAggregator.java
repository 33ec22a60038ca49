/*
 * Counts how many values are added through either add or addObject and reports the total as a
 * double-valued Number; the argument is never inspected, so nulls and repeats count too.
 */
package com.lorvotor.controls;

public class CountAggregator implements INumericAggregator {

    private double count;

    public CountAggregator() {
    }

    @Override
    public TypeInfo getTypeInfo() {
        // Describes itself as an aggregator over Number with no type parameters of its own.
        TypeInfo baseType0 = new TypeInfo(IAggregator__1.class, new TypeInfo[]{new TypeInfo(Number.class, new TypeInfo[0])});
        TypeInfo ret = new TypeInfo(CountAggregator.class);
        ret.baseTypeInfos = new TypeInfo[]{baseType0};
        ret.typeParameters = new TypeInfo[]{};
        return ret;
    }

    @Override
    public Number getValue() {
        return this.count;
    }

    @Override
    public void add(Number value) {
        ++this.count;
    }

    @Override
    public void addObject(Object value) {
        ++this.count;
    }

    @Override
    public Object getObjectValue() {
        return (Object) getValue();
    }
}
