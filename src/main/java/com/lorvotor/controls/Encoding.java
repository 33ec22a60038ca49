/*
 * Wraps a Charset to turn strings into bytes. The UTF-8 and UTF-16 instances are created on first
 * request and reused, while getEncoding builds a new one on each call and Charset.forName throws
 * for unknown names.
 */
package com.lorvotor.controls;

class Encoding
{
	private static Encoding _utf8;
	public static Encoding getUTF8()
	{
		if (_utf8 == null)
		{
			_utf8 = new Encoding(java.nio.charset.Charset.forName("UTF-8"));
		}
		return _utf8;
	}

	private static Encoding _unicode;
	public static Encoding getUnicode()
	{
		if (_unicode == null)
		{
			_unicode = new Encoding(java.nio.charset.Charset.forName("UTF-16"));
		}
		return _unicode;
	}

	private java.nio.charset.Charset _charset;

	private Encoding(java.nio.charset.Charset charset)
	{
		_charset = charset;
	}

	public byte[] getBytes(String value)
	{
		return value.getBytes(_charset);
	}

	public static Encoding getEncoding(String name)
	{
		return new Encoding(java.nio.charset.Charset.forName(name));
	}

}
