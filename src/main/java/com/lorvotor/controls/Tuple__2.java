/*
 * Mutable pair that also carries a TypeInfo for each of its two type arguments, because Java
 * erases generic types at run time.
 */
package com.lorvotor.controls;

class Tuple__2<T1, T2> implements IHasTypeParameters {
	private T1 _item1;
	private T2 _item2;
	protected TypeInfo type1;
	protected TypeInfo type2;

	@Override
	public TypeInfo getTypeInfo()
	{
		// Builds a new TypeInfo on each call, with type1 and type2 as its arguments.
		TypeInfo ret = new TypeInfo(Tuple__2.class);
		ret.typeParameters = new TypeInfo[]{type1, type2};
		return ret;
	}
	
	/**
	 * Each setter returns the value it has just stored.
	 */
	public T1 setItem1(T1 value){
		return this._item1 = value;
	}
	public T1 getItem1() {
		return this._item1;
	}
	public T2 setItem2(T2 value){
		return this._item2 = value;
	}
	public T2 getItem2() {
		return this._item2;
	}

	public Tuple__2(TypeInfo type1, TypeInfo type2, T1 item1, T2 item2) {
		this.type1 = type1;
		this.type2 = type2;
		this.setItem1(item1);
		this.setItem2(item2);
	}

}
