/*
 * Accepts objects one at a time through addObject and reports an accumulated result as an untyped
 * object.
 */
package com.lorvotor.controls;

public interface IAggregator
{
	void addObject(Object obj);

	Object getObjectValue();
}
