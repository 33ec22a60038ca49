/*
 * Takes a header list and record lists of untyped values; each call returns a boolean.
 */
package com.lorvotor.controls;

public interface ICsvProviderState
{
	boolean addHeader(IList__1<Object> header);

	boolean addRecord(IList__1<Object> row);
}
