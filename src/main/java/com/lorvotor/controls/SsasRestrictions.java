package com.lorvotor.controls;

// String-keyed dictionary of restriction values.

public class SsasRestrictions extends Dictionary__2<String, Object>
{
	public SsasRestrictions()
	{
		// Keys are strings; restriction values may be of any type.
		super(new TypeInfo(String.class), new TypeInfo(Object.class));
	}
}
