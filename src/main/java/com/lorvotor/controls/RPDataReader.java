/*
 * Adapts a character Reader to IDataReader by buffering it; only readByte and close do any work,
 * and IOExceptions are rethrown as RuntimeException.
 */
package com.lorvotor.controls;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class RPDataReader implements IDataReader
{
	private Reader reader;

	public RPDataReader(Reader reader) 
	{
		this.reader = new BufferedReader(reader);
	}

	@Override
    public int readByte()
	{
		try
        {
	        // Returns one char as an int, not a byte, or -1 at end of stream, as Reader.read does.
	        return this.reader.read();
        }
        catch (IOException e)
        {
	        throw new RuntimeException(e);
        }
    }

    @Override
    public int read(byte[] buffer)
    {
    	throw new NotImplementedException();
    }

    @Override
    public byte[] readToEnd()
    {
	    throw new NotImplementedException();
    }

    @Override
    public void close()
    {
	    try
        {
	        // BufferedReader.close also closes the Reader passed to the constructor.
	        this.reader.close();
        }
        catch (IOException e)
        {
	        throw new RuntimeException(e);
        }
    }
}
