/*
 * Sends log messages to standard output or to the Android log, chosen once at class load; each
 * level method prints a padded level prefix on the console path and uses the matching Log call
 * with the fixed tag otherwise.
 */
package com.lorvotor.controls;

import android.util.Log;

public class RPLogger
{
	private static String LOG_TAG = "Backend";
	
	public static boolean useSystemOut;
	
	static
	{
		// Any VM name without "Dalvik", such as a desktop JVM, selects console output; the public
		// field can still be switched later.
		String jvmName = System.getProperty("java.vm.name");
		// if this is DVM, then we need to use android Log framework, otherwise we are in JVM
		useSystemOut = jvmName.indexOf("Dalvik") < 0;
	}
	
	public static void info(String message)
	{
		if (useSystemOut)
		{
			System.out.println("INFO  " + message);
		}
		else
		{
			Log.i(LOG_TAG, message);
		}
	}
	
	public static void debug(String message)
	{
		if (useSystemOut)
		{
			System.out.println("DEBUG " + message);
		}
		else
		{
			Log.d(LOG_TAG, message);
		}		
	}
	
	public static void error(String message)
	{
		if (useSystemOut)
		{
			System.out.println("ERROR " + message);
		}
		else
		{
			Log.e(LOG_TAG, message);
		}
	}

	public static void error(String message, Exception e)
	{
		if (useSystemOut)
		{
			System.out.println("ERROR " + message);
			e.printStackTrace(System.out);
		}		
		else
		{
			Log.e(LOG_TAG, message, e);
		}
	}
	
	public static void warning(String message)
	{
		if (useSystemOut)
		{
			System.out.println("WARN  " + message);
		}
		else
		{
			Log.w(LOG_TAG, message);
		}
	}	
}
