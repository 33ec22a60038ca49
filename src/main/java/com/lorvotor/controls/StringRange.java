/*
 * A range of strings whose bounds are compared by StringHelper.compare.
 */
package com.lorvotor.controls;

public class StringRange extends Range__1<String>
{
	public StringRange(String min, String max)
	{
		super(new TypeInfo(String.class), min, max);
	}
	
	public boolean contains(String v, boolean strict)
	{
		// Both ends are inclusive, so the range b..d contains "b", "c" and "d". A null bound sorts
		// below every string.
		return StringHelper.compare(this.getMin(), v) <= 0 && StringHelper.compare(this.getMax(), v) >= 0;
	}
}
