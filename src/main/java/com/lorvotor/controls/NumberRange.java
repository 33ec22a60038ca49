/*
 * Number range whose bounds may be null, meaning unbounded on that side.
 */
package com.lorvotor.controls;

public class NumberRange extends Range__1<Number> {
	public NumberRange(Number min, Number max)
	{
		super(new TypeInfo(Number.class, new TypeInfo[0]), min, max);
	}

	@Override
	public boolean contains(Number value, boolean strict)
	{
		// A null value is never contained. Strict mode excludes the endpoints, so 5 in [1..5] is
		// false when strict and true otherwise.
		return NullUtil.nullableNotEquals(value, null) && 
			(NullUtil.nullableEquals(getMin(), null) || (strict ? NullUtil.nullableLessThan(getMin(), value) : NullUtil.nullableLessThanOrEqual(getMin(), value))) &&
			(NullUtil.nullableEquals(getMax(), null) || (strict ? NullUtil.nullableGreaterThan(getMax(), value) : NullUtil.nullableGreaterThanOrEqual(getMax(), value)));
	}
}
