/*
 * A lazily created shared instance of helper methods for other code: reading getter values and
 * field names by reflection, sorting lists, converting between pixels and density-independent
 * values, loading fonts from assets, string and number helpers, and classifying the device as a
 * phone. Density, the phone flag and touch slop are each read once on first use and then reused.
 */
package com.lorvotor.controls;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;

public class NativeUIUtility 
{
	/**
	 * Created on the first call to utility(); later calls return the same object.
	 */
	private static NativeUIUtility _utility;
	HashMap _cachedFonts;
	/**
	 * -1 marks a value not yet read; the matching method fills it on first use.
	 */
	float _density = -1;
	int _isPhone = -1;
	double _touchSlop = -1;
	public static NativeUIUtility utility()
	{
		if (_utility == null)
		{
			_utility = new NativeUIUtility();
			
			// The font cache is created only here, so font lookups rely on the instance returned
			// by utility().
			_utility._cachedFonts = new HashMap();
		}
		return _utility;
	}	
	
	public java.util.ArrayList getPublicPropertyNames(Object obj)
	{
		java.util.ArrayList propNames = new java.util.ArrayList();
		
		if (obj != null)
		{
			try
			{
				 // getDeclaredFields lists fields declared on the runtime class itself, whatever
				 // their visibility, but not inherited ones.
				 Field[] fields = obj.getClass().getDeclaredFields();
				 for	(Field field : fields)
					 propNames.add(field.getName());				
			}
			catch (Exception ex)
			{
				
			}
		}
		return propNames;
	}
	
	
	public Object getPropertyValue(String propName, Object obj)
	{
		// without a property name the object itself is the value
		Object propVal = obj;
		if (propName != null)
		{
			propVal = null;
			try
			{
				// Needs a public no-argument method named "get" plus the name as given, e.g.
				// "Title" finds getTitle; any lookup or invocation failure yields null.
				Method method = obj.getClass().getMethod("get" + propName);					
				if (method != null)
				{
					propVal = method.invoke(obj);
				}
			}
			catch (Exception ex)
			{
					
			}
		}
		return propVal;
	}
	
	public java.util.ArrayList sortListAlpha(java.util.ArrayList list, String propName, Boolean ascending)
	{
		
		StringPropertySortComparer comparer = new StringPropertySortComparer(propName, ascending);
		// Sorts in place, so the returned list is the one passed in.
		Collections.sort(list, comparer);
		return list;
	}
	
	public boolean equals(Object o1, Object o2)
	{
		return o1.equals(o2);
	}
	
	public int densify(int val)
	{
		if (_density == -1)			
		{
			UIApplication.getAppContext().getResources();
			// With a density of 2.0, densify(10) gives 20 and dedensify(25) gives 12, because the
			// int cast truncates.
			_density = Resources.getSystem().getDisplayMetrics().density;	
		}
		return (int)(_density * (float)val);
	}
	
	public int dedensify(int val)
	{
		if (_density == -1)			
		{
			UIApplication.getAppContext().getResources();
			_density = Resources.getSystem().getDisplayMetrics().density;	
		}
		return (int)((float)val / _density);
	}
	
	public String getCellPathIdentifier(CPCellPath path)
	{
		// Row 3, section 1 and column 0 give "3;1:0:" followed by the direction.
		return path.rowIndex + ";" + path.sectionIndex + ":" + path.columnIndex + ":" + path.fixedColumnDirection;
	}
	
	public boolean dictionaryContainsKey(HashMap lookup, String key)
	{
		return lookup.containsKey(key);
	}
	
	public String convertObjectToString(Object nt)
	{
		return nt.toString();
	}
	
	public char[] getChartArrayFromString(String val)
	{
		return val.toCharArray();
	}
	
	public String addCharToString(String val, char c)
	{
		return val + c;
	}
	
	public float covertStringToNumber(String numberVal)
	{	
		return Float.parseFloat(numberVal);
	}
	
	
	public Typeface resolveNativeFont(String fontName)
	{
		return resolveNativeDrawingFont(fontName);
	}
	public Typeface resolveNativeDrawingFont(String fontName)
	{
		Typeface fontResolved;
		try
		{
			// Spaces are removed before both the cache key and the asset path, so "Open Sans"
			// loads "Fonts/OpenSans.ttf".
			fontName = fontName.replace(" ", "");			
			if (!_cachedFonts.containsKey(fontName))
			{
				Typeface font = Typeface.createFromAsset(UIApplication.getAppContext().getAssets(), "Fonts/" + fontName + ".ttf");
				_cachedFonts.put(fontName, font);
			}
			fontResolved = (Typeface)_cachedFonts.get(fontName);
		}
		catch (Exception ex)
		{
			// Falls back to a system typeface in normal style; this result is not cached, so the
			// next call tries the asset again.
			fontResolved = Typeface.create(fontName, Typeface.NORMAL);
		}
		return fontResolved;
	}
	
	public String fixPropertyName(String propertyName)
	{
		// Lowercases only the first character, e.g. "RowIndex" becomes "rowIndex"; null maps to
		// "this".
		return (propertyName == null) ? "this" : propertyName.substring(0, 1).toLowerCase() + propertyName.substring(1, propertyName.length());
	}
	public String convertNumberToString(double value, int decimalPlaces)
	{
		 // A decimalPlaces of 2 builds "%.2f", so 3.14159 becomes "3.14" in the default locale.
		 String formatString = "%." + Integer.toString(decimalPlaces) + "f";
		 return String.format(formatString, value);
		 
	}
	
	public boolean isPhone()
	{
		if (_isPhone == -1)
		{
			  DisplayMetrics dm = UIApplication.getAppContext().getResources().getDisplayMetrics();       
		        double yInches = dm.heightPixels/dm.ydpi;
		        double xInches = dm.widthPixels/dm.xdpi;
		        double diagonalInches = Math.sqrt(Math.pow(xInches, 2) + Math.pow(yInches, 2));
		        // A 1080x1920 screen at 420 dpi is about 2.57 by 4.57 inches, a 5.2 inch diagonal,
		        // so it counts as a phone; only a diagonal over 6 inches does not.
		        _isPhone = (diagonalInches > 6) ?0:1;  		    
		}
		return (_isPhone == 1) ? true : false;
	}
	
	public String replaceInString(String original, String oldVal, String newVal)
	{
		return original.replace(oldVal, newVal);
	}
	
	
	public java.util.ArrayList splitString(String original, String splitVal)
	{
		java.util.ArrayList split = new java.util.ArrayList();
		// The separator is a regular expression, and trailing empty strings are dropped.
		String[] strings=original.split(splitVal);
		for (String val : strings)
			split.add(val);
		
		return split;
	}
	
	public boolean stringContains(String val, String containsThis)
	{
		return val.contains(containsThis);
	}
	
	public CPViewBase getRootParent(CPViewBase startView)
	{				
		CPViewBase currentParent = startView;
		ViewParent parent = currentParent.getParent();
		// Climbing stops at the first parent that is not a CPViewBase, so the outermost CPViewBase
		// in the unbroken chain is returned.
		while (parent != null && parent instanceof CPViewBase)
		{			
			currentParent = (CPViewBase)parent;
			parent = currentParent.getParent();
		}		
		return currentParent;
	}	
	
	public void cleanUpRoot(CPViewBase root)
	{
		
	}	
	
	public double getScrollingTouchSlop()	
	{
		if (_touchSlop == -1)
		{
			ViewConfiguration vc = ViewConfiguration.get(UIApplication.getAppContext());
			_touchSlop = (double)vc.getScaledTouchSlop();
		}
		return _touchSlop;
	}
	
	public String substring(String value, int startIndex, int length)
	{
		// The third argument is a length, not an end index: ("abcdef", 2, 3) gives "cde".
		return value.substring(startIndex, startIndex+length);
	}
	
	public android.graphics.Bitmap convertImageSourceToNativeImage(android.graphics.Bitmap image)
	{
		return image;
	}
}
