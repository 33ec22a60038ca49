/*
 * Holds an item's references info together with two sets of string keys: the keys it refers to and
 * the keys that refer to it. The constructor starts both sets empty, and the setters replace a set
 * as a whole, each returning the value it stored.
 */
package com.lorvotor.controls;

public class CrossRefItem__1<T> implements IHasTypeParameters {

    @Override
    public TypeInfo getTypeInfo() {
        // Reports T through the typeInfo given to the constructor, because the generic argument is
        // erased at run time.
        TypeInfo ret = new TypeInfo(CrossRefItem__1.class);
        ret.typeParameters = new TypeInfo[]{this.typeInfo};
        return ret;
    }

    protected TypeInfo typeInfo;

    private HashSet__1<String> _referedBy;

    private ReferencesInfo__1<T> _referencesInfo;

    private HashSet__1<String> _refersTo;

    public CrossRefItem__1(TypeInfo typeInfo, ReferencesInfo__1<T> referencesInfo) {
        this.typeInfo = typeInfo;
        this.setReferencesInfo(referencesInfo);
        this.setRefersTo(new HashSet__1<String>(new TypeInfo(String.class)));
        this.setReferedBy(new HashSet__1<String>(new TypeInfo(String.class)));
    }

    public ReferencesInfo__1<T> setReferencesInfo(ReferencesInfo__1<T> value) {
        this._referencesInfo = value;
        return value;
    }

    public ReferencesInfo__1<T> getReferencesInfo() {
        return this._referencesInfo;
    }

    public HashSet__1<String> setRefersTo(HashSet__1<String> value) {
        this._refersTo = value;
        return value;
    }

    public HashSet__1<String> getRefersTo() {
        return this._refersTo;
    }

    public HashSet__1<String> setReferedBy(HashSet__1<String> value) {
        this._referedBy = value;
        return value;
    }

    public HashSet__1<String> getReferedBy() {
        return this._referedBy;
    }
}
