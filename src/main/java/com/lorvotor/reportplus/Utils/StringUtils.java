package com.lorvotor.reportplus.Utils;

import android.content.Context;

public class StringUtils 
{
	public static boolean isNullOrEmpty(String str)
	{
		return str == null || str.isEmpty();
	}
	
	public static String getLocalizedQuickFiltersString(Context context, String strName, String packageName)
	{
		// getIdentifier returns 0 when no "quickFilters." string matches, and getString then
		// throws Resources.NotFoundException.
		int resourceId = context.getResources().getIdentifier("quickFilters." + strName, "string", packageName);
		return context.getString(resourceId);
	}
}
