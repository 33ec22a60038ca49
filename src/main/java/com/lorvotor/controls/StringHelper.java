/*
 * Static string helpers for taking a substring by length, splitting on a literal character,
 * padding, trimming characters from either end with regular expressions, comparing and testing
 * equality with null handled, changing case under a fixed locale, and joining the items of an
 * enumerable. Formatting is passed on to FormatHelper, and a CultureInfo is reduced to its Locale
 * first.
 */
package com.lorvotor.controls;

import java.util.Locale;

/**
 * A simple class to reflect the String class a little better.
 */
class StringHelper
{
    /**
     * The third argument is a length, not an end index: substring("abcdef", 2, 3) gives "cde".
     */
    public static String substring(String target, int startIndex, int length)
    {
        return target.substring(startIndex, startIndex + length);
    }

    public static String[] split(String target, char splitCharacter)
    {
        // The character is matched literally, and trailing empty pieces are dropped: "a,b,,"
        // gives ["a", "b"].
        return target.split(java.util.regex.Pattern.quote(String.valueOf(splitCharacter)));
    }

    public static boolean isNullOrEmpty(String str)
    {
        return str == null || str.isEmpty();
    }
    
    
    public static String padLeft( String s, int n, char padding )
    {
        if ( s == null )
        {
            return null;
        }
        
        // Example: padLeft("7", 3, '0') gives pads = 2, so the format builds two spaces, those
        // become "00", and the result is "007". A string that is already n characters or longer
        // comes back unchanged.
        int pads = n - s.length();
        if (pads > 0)
        {
            return String.format("%1$" + pads + "s", "").replace(' ', padding).concat(s);
        }
        
        return s;
    }

    
    public static String trimStart(String target, char charToTrim)
    {
        String toTrimString = String.valueOf(charToTrim);
        // A square bracket would end or break the character class built below, so it is escaped.
        // Only brackets get this treatment.
        if (charToTrim == '[' || charToTrim == ']')
        {
            toTrimString = "\\" + charToTrim;
        }
        
        // The ^ anchor and the + remove the whole leading run, so trimStart("00120", '0') gives
        // "120".
        return target.replaceAll("^[" + toTrimString + "]+", "");
    }
    
    public static String trimStart(String target, char[] charsToTrim)
    {
        String toTrimString = new String(charsToTrim);
        toTrimString = toTrimString.replaceAll("\\[", "\\\\[").replaceAll("\\]", "\\\\]");
        
        return target.replaceAll("^[" + toTrimString + "]+", "");
    }

    public static String trimEnd(String target, char charToTrim)
    {
        String toTrimString = String.valueOf(charToTrim);
        if (charToTrim == '[' || charToTrim == ']')
        {
            toTrimString = "\\" + charToTrim;
        }
        
        // The $ anchor removes the whole trailing run, so trimEnd("1.500", '0') gives "1.5".
        return target.replaceAll("[" + toTrimString + "]+$", "");
    }
    
    public static String trimEnd(String target, char[] charsToTrim)
    {
        String toTrimString = new String(charsToTrim);
        toTrimString = toTrimString.replaceAll("\\[", "\\\\[").replaceAll("\\]", "\\\\]");
        
        return target.replaceAll("[" + toTrimString + "]+$", "");
    }
    
    
    public static int charCodeAt(String target, int index)
    {
        // A null string gives 0. Otherwise the result is the UTF-16 code unit at index.
        return target == null ? 0 : (int)target.charAt(index);
    }
    
    
    
    
    static public String format(CultureInfo cultureInfo, String format, Object... args)
    {
        // A null culture passes a null locale on to FormatHelper.
        return FormatHelper.format(cultureInfo == null ? null : cultureInfo.getLocale(), format, args);
    }
    
    static public String format(String format, Object... args)
    {
        return FormatHelper.format(format, args);
    }  
    
    static public String toLowerCaseInvariant(String s)
    {
        // Locale.US keeps the case mapping the same whatever the default locale is.
        return s.toLowerCase(Locale.US);
    }  
    
    static public String toUpperCaseInvariant(String s)
    {
        return s.toUpperCase(Locale.US);
    }      
    
    /**
     * Null sorts before any non-null string, and two nulls compare equal. Otherwise the strings
     * are compared by char values with compareTo.
     */
    static public int compare(String a, String b)
    {
        if (a == null)
        {
            return b == null ? 0 : -1;
        }
        
        if (b == null)
        {
            return 1;
        }        
        
        return a.compareTo(b);
    }
    
    
    static public int compare(String a, String b, StringComparison sc)
    {
        int result;
        
        if (a == null)
        {
            result = b == null ? 0 : -1;
        }
        else if (b == null)
        {
            result = 1;
        }
        else
        {
            // Both culture-named modes compare by char values, and the ignore-case modes use
            // compareToIgnoreCase. Any other mode throws UnsupportedOperationException, but only
            // when both strings are non-null.
            switch (sc)
            {
                case CURRENTCULTURE:
                case INVARIANTCULTURE:
                    result = a.compareTo(b);
                    break;
                    
                case CURRENTCULTUREIGNORECASE:
                case INVARIANTCULTUREIGNORECASE:
                    result = a.compareToIgnoreCase(b);
                    break;
                    
                default:
                    throw new UnsupportedOperationException();
            }
        }
        
        return result;
    }
    
    
    public static <T> String join(String separator, IEnumerable values)
    {
        StringBuilder s = new StringBuilder();
        // The separator goes before every item except the first, and a null item adds no text, so
        // the items a, null, b joined with "," give "a,,b".
        IEnumerator enumerator = values.getEnumeratorObject();
        boolean first = true;
        while (enumerator.moveNext())
        {
            if (first)
            {
                first = false;
            }
            else
            {
                s.append(separator);
            }
            
            Object obj = enumerator.getCurrentObject();
            if (obj != null)
            {
                s.append(obj.toString());
            }
        }
        return s.toString();
    }
    
    
    public static String add(Object s1, Object s2)
    {
    	// Concatenates around whichever argument is a String. When s1 is not a String, s2 is cast,
    	// so s2 must then be a String or null.
    	return s1 instanceof String ? ((String)s1) + s2 : s1 + ((String)s2);
    }
    
    public static boolean areEqual(String s1, String s2)
    {
    	return s1 == null ? s2 == null : s1.equals(s2);
    }
    
    public static boolean areNotEqual(String s1, String s2)
    {
    	return s1 == null ? s2 != null : !s1.equals(s2);
    }
};
