/*
 * Looks up a string resource named val in the application package and returns its text, or val
 * itself when no such resource exists.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.content.res.Resources;

public class NativeRequestLocalizeUtil {
	
	public static String localize(String val)
	{
		Context context = NativeRequestUtility.getApplicationContext();
		
		Resources resources = context.getResources();
		
		String res = val;
		
		int id = resources.getIdentifier(val, "string", context.getPackageName());
		
		if (id > 0)
			res = resources.getString(id);
		
		return res;		
	}

}
