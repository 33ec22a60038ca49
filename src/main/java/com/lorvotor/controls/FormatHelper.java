package com.lorvotor.controls;

import java.util.Calendar;
import java.util.Locale;

/**
 * Expands "{index[,alignment][:format]}" placeholders, and "{{" yields a single brace. The locale
 * applies only to Number and Calendar items.
 */
class FormatHelper
{
	public static String format(String format, Object[] args)
	{
		return format(Locale.getDefault(), format, args);
	}
	
	public static String format(Locale locale, String format, Object[] args)
	{
		StringBuilder result = new StringBuilder();
		int len = format.length();
		int start, pos;
		
		pos = 0;
		start = 0;
		
		// Scan the format string and process it in portions.
		// A portion is a{b}c and it consists of:
		// 'a' - a part of format string that is copied verbatim to the result. It can be empty.
		// 'b' - placeholder to be expanded by one of the format items. It can be empty.
		// 'c' - same as 'a'.
		// For example, in format {0}bar{2}foo{1}
		// {0} is a portion, where a,c are empty and 'b' is "{0}"
		// bar{2} is a portion, where a = "bar", c is empty and "b" = "{2}".
		// foo{1} is a portion, where a = "foo", c is empty and "b" = "{1}".
		while (pos < len)
		{
			int pos1 = pos;
			char c = format.charAt(pos++);

			if (c == '{')
			{
				// Append the 'a' part.
				if (pos1 > start)
					result.append(format.substring(start, pos1));
				
				// Special case: for {{ we append one { and continue.
				if (format.charAt(pos) == '{')
				{
					start = pos++;
					continue;
				}
					
				// find closing brace
				pos1 = pos;
				
				while (pos1 < len)
				{
					c = format.charAt(pos1);
					
					if (c == '}')
						break;
					
					pos1++;
				}
				
				if (pos1 == len)
					throw new RuntimeException("Invalid format specification");

				int[] inOutPos = new int[1];
				inOutPos[0] = pos;
				
				// The index is unsigned digits only. An index beyond args throws
				// ArrayIndexOutOfBoundsException when it is read.
				int itemIndex = parseInt(format, inOutPos, pos1);
					
				if (pos == inOutPos[0])
					throw new RuntimeException("Invalid format specification, no index");
				
				pos = inOutPos[0];
				
				// skip whitespace
				pos = skipWhitespaceChars(format, pos, pos1);
					
				// parse alignment
				boolean leftAlignment = false;
				Integer alignment = null;
				String itemFormat = null;
				
				if (pos != pos1)
				{
					c = format.charAt(pos);
					
					if (c == ',')
					{
						pos = skipWhitespaceChars(format, pos + 1, pos1);
						
						c = format.charAt(pos);
						
						// A leading '-' pads with spaces on the right. "{0,5}" with "ab" gives "
						// ab" and "{0,-5}" gives "ab   ". A width not larger than the text adds
						// nothing.
						if (c == '-')
							leftAlignment = true;
						else
							leftAlignment = false;
						
						if (leftAlignment)
							pos++;
						
						inOutPos[0] = pos;
						
						int alignValue = parseInt(format, inOutPos, pos1);
						
						if (pos == inOutPos[0])
							throw new RuntimeException("Invalid format specification, no alignment");
						
						pos = inOutPos[0];
						
						alignment = alignValue;
						
						pos = skipWhitespaceChars(format, pos, pos1);
						
						if (pos < pos1)
							c = format.charAt(pos);
						else
							c = '}';
					}
					
					if (c == ':')
					{
						// The format text runs from ':' to the closing brace, trimmed. Types other
						// than IFormattable, Number or Calendar fall back to String.valueOf, and
						// null args become "".
						itemFormat = format.substring(pos + 1, pos1).trim();
					}
					else if (c != '}')
						throw new RuntimeException("Invalid format specifier, unknown char: " + c);
				}
					
				String itemFormattedString = null;
					
				if (itemFormat != null)
				{
					if (args[itemIndex] instanceof IFormattable)
					{
						itemFormattedString = ((IFormattable)args[itemIndex]).toString(itemFormat, null);
					}
					else if (args[itemIndex] instanceof Number)
					{
						itemFormattedString = NumberFormatter.format((Number)args[itemIndex], itemFormat, locale);
					}
					else if (args[itemIndex] instanceof Calendar)
					{
						itemFormattedString = DateFormatter.format((Calendar)args[itemIndex], itemFormat, locale);
					}
				}
				
				if (itemFormattedString == null)
				{
					if (args[itemIndex] == null)
						itemFormattedString = "";
					else
						itemFormattedString = String.valueOf(args[itemIndex]);
				}
				
				// Append the formatted item
				if (alignment != null && alignment.intValue() > itemFormattedString.length())
				{
					int padCount = alignment.intValue() - itemFormattedString.length();
					char padChar = ' ';
					
					if (leftAlignment)
						result.append(itemFormattedString);
					
					for (int i = 0; i < padCount; i++)
						result.append(padChar);
					
					if (!leftAlignment)
						result.append(itemFormattedString);
				}
				else
					result.append(itemFormattedString);
				
				start = pos1 + 1;
				pos = start;
			}
		}
		
		// Append the 'c' part
		if (pos > start)
				result.append(format.substring(start, pos));
		
		return result.toString();
	}
	
	static int skipWhitespaceChars(String s, int start, int end)
	{
		int pos = start;
    	
    	while (pos < end)
    	{
			char fc = s.charAt(pos);
    		
			if (!Character.isWhitespace(fc))
    			break;
    		
    		pos++;
    	}
		
		return pos;
	}
	
	/**
	 * Reads ASCII digits up to end and leaves inOutPos at the first non-digit. An unchanged
	 * position means no digits were read. Very long digit runs overflow int and wrap.
	 */
	private static int parseInt(String s, int[] inOutPos, int end)
	{
		int pos = inOutPos[0];
    	int value = 0;
    	
    	while (pos < end)
    	{
    		char c = s.charAt(pos);
    		
    		if (c < '0')
    			break;
    		
    		if (c > '9')
    			break;
    		
    		value = value * 10 + (c - '0');
    		pos++;
    	}
    	
    	inOutPos[0] = pos;
    	return value;
	}	
}
