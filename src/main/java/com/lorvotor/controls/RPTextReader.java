package com.lorvotor.controls;

import java.io.IOException;
import java.io.Reader;

/**
 * ITextReader over a java.io.Reader, such as a stream of a CSV resource. A failed read or close
 * throws an unchecked exception.
 */
public class RPTextReader implements ITextReader
{
	private Reader _reader;

	public RPTextReader(Reader reader)
	{
		_reader = reader;
	}

	/**
	 * Returns the next char as 0..65535, or -1 at the end.
	 */
	public int read()
	{
		try
		{
			return _reader.read();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public void close()
	{
		try
		{
			_reader.close();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
}
