/*
 * Holds two values along with the runtime type descriptors of their type parameters. getTypeInfo
 * reports those descriptors, and equals uses them to check that the other object is a pair of the
 * same kind.
 */
package com.lorvotor.controls;

/* Class for pairs of TX, TY types */
public class FindTablesPair__2<TX, TY> implements IHasTypeParameters
{
	private TX _x;
	private TY _y;

	protected TypeInfo __tX;
	protected TypeInfo __tY;


	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo ret;
		ret = new TypeInfo(FindTablesPair__2.class);
		ret.typeParameters = new TypeInfo[] {__tX, __tY};

		return ret;
	}

	public FindTablesPair__2(TypeInfo __tX, TypeInfo __tY, TX x, TY y)
	{
		this.__tX = __tX;
		this.__tY = __tY;

		setX(x);
		setY(y);
	}

	public TX setX(TX value)
	{
		this._x = value;
		return value;
	}

	public TX getX()
	{
		return this._x;
	}

	public TY setY(TY value)
	{
		this._y = value;
		return value;
	}

	public TY getY()
	{
		return this._y;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean equals(Object obj)
	{
		FindTablesPair__2<TX, TY> pair = (FindTablesPair__2<TX, TY>)Caster.genericDynamicCast(obj, new TypeInfo(FindTablesPair__2.class, new TypeInfo[] {this.__tX, this.__tY}));
		// A null cast result gives false. A null component in the other pair throws a
		// NullPointerException.
		return pair != null ? pair.getX().equals(getX()) && pair.getY().equals(getY()) : false;
	}

	@Override
	public int hashCode()
	{
		// Both components must be non-null. Pairs whose x and y are equal hash to 0.
		return getX().hashCode() ^ getY().hashCode();
	}
}
