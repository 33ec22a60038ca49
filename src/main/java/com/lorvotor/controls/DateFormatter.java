/*
 * Formats and parses Calendar values with SimpleDateFormat after translating patterns written in
 * another convention: a single-letter pattern is first expanded to a full pattern, then tt becomes
 * the AM/PM marker aa and ddd or dddd become the day-name letters EEE or EEEE. Parsing is strict
 * and returns null instead of throwing when the text does not match. A new formatter is built on
 * each call, and a null locale falls back to the default-locale constructor.
 */
package com.lorvotor.controls;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class DateFormatter
{
	public static String format(Calendar cal, String format)
	{
		return format(cal, format, Locale.getDefault());
	}

	public static String format(Calendar cal, String format, Locale locale)
	{
		String resolved = resolveFormat(format);

		DateFormat formatter;
		if (locale == null)
			formatter = new SimpleDateFormat(resolved);
		else
			formatter = new SimpleDateFormat(resolved, locale);

		return formatter.format(cal.getTime());
	}

	public static Calendar parse(String dateString, String format, Locale locale)
	{
		Calendar parsedDate = null;
		String resolved = resolveFormat(format);

		DateFormat formatter;

		if (locale == null)
			formatter = new SimpleDateFormat(resolved);
		else
			formatter = new SimpleDateFormat(resolved, locale);

		try
		{
			// Non-lenient parsing rejects out-of-range fields such as 31 February instead of
			// rolling them into the next month.
			formatter.setLenient(false);

			ParsePosition pos = new ParsePosition(0);
			Date date = formatter.parse(dateString, pos);
			// A partial match counts as failure: with pattern yyyy-MM-dd the text 2021-03-04xyz
			// parses up to index 10 and is rejected. Both failure paths throw only to reach the
			// catch below, which leaves the result null.
			if (date == null || pos.getIndex() < dateString.length())
			{
				//  format mismatch
				if (date != null)
				{
					throw new ParseException("Remaining text after date parsing: '" + dateString
							.substring(pos.getIndex()) + "', at index: " + pos.getIndex(), pos.getIndex());
				}
				else
				{
					//  invalid parse
					throw new ParseException("Unable to parse " + dateString + " with date format '" + resolved +
							"'", pos.getErrorIndex());
				}
			}

			parsedDate = Calendar.getInstance();
			parsedDate.setTime(date);
		}
		catch (ParseException parseException)
		{
			// unparsable input yields null
		}

		return parsedDate;
	}

	private static String resolveFormat(String format)
	{
		String resolved = format;

		// Only a one-character pattern is looked up as a standard name, and this runs before the
		// token replacements so that an expansion such as R, which contains ddd, is converted as
		// well.
		if (resolved.length() == 1)
		{
			resolved = resolveStandardFormat(resolved);
		}

		if (resolved.indexOf("tt") != -1)
		{
			resolved = resolved.replaceAll("tt", "aa");
		}

		if (resolved.indexOf("ddd") != -1)
		{
			// dddd is tested first because replacing ddd inside dddd would leave EEEd.
			if (resolved.indexOf("dddd") != -1)
			{
				resolved = resolved.replaceAll("dddd", "EEEE");
			}
			else
			{
				resolved = resolved.replaceAll("ddd", "EEE");
			}
		}

		return resolved;
	}

	private static String resolveStandardFormat(String format)
	{
		String resolved = format;

		if (resolved.equals("d"))
		{
			resolved = "M/d/yyyy";
		}
		else if (resolved.equals("D"))
		{
			resolved = "EEEE, MMMM d, yyyy";
		}
		else if (resolved.equals("f"))
		{
			// Composite names are built recursively, so f becomes "EEEE, MMMM d, yyyy h:mm aa".
			resolved = resolveStandardFormat("D") + " " + resolveStandardFormat("t");
		}
		else if (resolved.equals("F") || resolved.equals("U"))
		{
			resolved = "EEEE, MMMM d, yyyy h:mm:ss aa";
		}
		else if (resolved.equals("g"))
		{
			resolved = resolveStandardFormat("d") + " " + resolveStandardFormat("t");
		}
		else if (resolved.equals("G"))
		{
			resolved = resolveStandardFormat("d") + " " + resolveStandardFormat("T");
		}
		else if (resolved.equals("M") || resolved.equals("m"))
		{
			resolved = "MMMM d";
		}
		else if (resolved.equals("R") || resolved.equals("r"))
		{
			resolved = "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
		}
		else if (resolved.equals("s"))
		{
			resolved = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
		}
		else if (resolved.equals("t"))
		{
			resolved = "h:mm aa";
		}
		else if (resolved.equals("T"))
		{
			resolved = "h:mm:ss aa";
		}
		else if (resolved.equals("u"))
		{
			resolved = "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";
		}
		else if (resolved.equals("Y") || resolved.equals("y"))
		{
			resolved = "yyyy MMMM";

		}
		// Any other single character comes back unchanged and is used as the pattern as it is.
		return resolved;
	}
}
