/*
 * Counts added values that are not null, through both add and addObject. It keeps no record of the
 * values, so a repeat counts each time, and the total comes back as a double-valued Number.
 */
package com.lorvotor.controls;

public class CountNotNullAggregator implements INumericAggregator {

    private double count;

    public CountNotNullAggregator() {
    }

    @Override
    public TypeInfo getTypeInfo() {
        TypeInfo baseType0 = new TypeInfo(IAggregator__1.class, new TypeInfo[]{new TypeInfo(Number.class, new TypeInfo[0])});
        TypeInfo ret = new TypeInfo(CountNotNullAggregator.class);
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
        // nullableNotEquals against null serves as the null test for the boxed Number.
        if (NullUtil.nullableNotEquals(value, (Number)null)) {
            ++this.count;
        }
    }

    @Override
    public void addObject(Object value) {
        if (value != null) {
            ++this.count;
        }
    }

    @Override
    public Object getObjectValue() {
        return (Object) getValue();
    }
}
