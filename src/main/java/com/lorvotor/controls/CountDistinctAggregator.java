/*
 * Counts distinct non-null values. Numbers seen by add and objects seen by addObject are kept in
 * separate sets, and the count rises only the first time a value enters its set.
 */
package com.lorvotor.controls;

public class CountDistinctAggregator implements INumericAggregator {

    private double count;

    /**
     * Kept apart from seenObjects, so a value passed once to add and once to addObject is counted
     * twice.
     */
    private HashSet__1<Number> seenNumbers = new HashSet__1<Number>(new TypeInfo(Number.class, new TypeInfo[0]));

    private HashSet__1<Object> seenObjects = new HashSet__1<Object>(new TypeInfo(Object.class));

    public CountDistinctAggregator() {
    }

    @Override
    public TypeInfo getTypeInfo() {
        TypeInfo baseType0 = new TypeInfo(IAggregator__1.class, new TypeInfo[]{new TypeInfo(Number.class, new TypeInfo[0])});
        TypeInfo ret = new TypeInfo(CountDistinctAggregator.class);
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
        // Nulls are skipped and never enter the set, so they add nothing to the count.
        if (NullUtil.nullableNotEquals(value, (Number)null) && !this.seenNumbers.contains(value)) {
            ++this.count;
            this.seenNumbers.add(value);
        }
    }

    @Override
    public void addObject(Object value) {
        if (value != null && !this.seenObjects.contains(value)) {
            ++this.count;
            this.seenObjects.add(value);
        }
    }

    @Override
    public Object getObjectValue() {
        return (Object) getValue();
    }
}
