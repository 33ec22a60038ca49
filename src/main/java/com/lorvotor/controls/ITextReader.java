/*
 * Reader whose read returns an int per call, with close.
 */
package com.lorvotor.controls;

public interface ITextReader
{
	void close();
	int read();
}
