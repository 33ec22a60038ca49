/*
 * Byte reader offering buffered, single-byte and read-to-end reads, plus close.
 */
package com.lorvotor.controls;

public interface IDataReader
{
	void close();

	int read(byte[] buffer);

	int readByte();

	byte[] readToEnd();
}
