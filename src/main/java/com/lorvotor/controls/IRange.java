/*
 * Range test reporting whether an arbitrary object value lies within the range.
 */
package com.lorvotor.controls;

public interface IRange
{
	boolean cotainsObject(Object value);
}
