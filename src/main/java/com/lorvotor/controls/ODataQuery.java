/*
 * Custom query holding a list of fields copied from the given enumerable at construction. Resolved
 * transformations is always 0, because its setter is private and only the constructor calls it,
 * with 0.
 */
package com.lorvotor.controls;

public class ODataQuery implements ICustomQuery
{
    private IList__1<IField> _fields;
    private int _resolvedTransformations;
    public ODataQuery(IEnumerable__1<IField> fields)
    {
        this.setFields(EnumerableLinq.toList(new TypeInfo(IField.class), fields));
        this.setResolvedTransformations(0);
    }

    public IList__1<IField> setFields(IList__1<IField> value) {
        return _fields = value;
    }

    public IList__1<IField> getFields() {
        return _fields;
    }

    private int setResolvedTransformations(int value) {
        return _resolvedTransformations = value;
    }
    @Override
    public int getResolvedTransformations()
    {
        return _resolvedTransformations;
    }
}
