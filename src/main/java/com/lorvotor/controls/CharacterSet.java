/*
 * A list of CharacterRange values used as a set of characters. contains is true when c is non-null
 * and lies in any range, with both ends included. toString joins the ranges with ", ".
 */
package com.lorvotor.controls;

public class CharacterSet  extends List__1<CharacterRange> {
	public CharacterSet() {
		super(new TypeInfo(CharacterRange.class));
	}

	public boolean contains(final Character c) {
		class ContainsState {
			public Character c;
		}
		final ContainsState state = new ContainsState();
		state.c = c;

		// With ranges a-f and 0-9, '5' is contained and 'g' is not. An empty set contains nothing.
		return NullUtil.nullableNotEquals(state.c, null) && EnumerableLinq.any(new TypeInfo(CharacterRange.class), this, new Func__2<CharacterRange, Boolean>() { public Boolean invoke(final CharacterRange r) {
			return r.getStart() <= state.c && state.c <= r.getEnd(); }});
	}

	@Override
	public String toString() {
		return TypeHelperString.join(new TypeInfo(CharacterRange.class), ", ", this);
	}
}
