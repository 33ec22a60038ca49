/*
 * Wraps a java.util.Locale. The no-argument constructor and the invariant culture both use
 * Locale.US, and the current culture uses the JVM default locale.
 */
package com.lorvotor.controls;

import java.util.Locale;

class CultureInfo {

    private Locale _locale;
    
    public CultureInfo()
    {
        this(Locale.US);
    }

    public CultureInfo(Locale locale)
    {
        _locale = locale;
    }

    public Locale getLocale()
    {
        return _locale;
    }

    public static CultureInfo getInvariantCulture()
    {
        return (new CultureInfo());
    }

    public static CultureInfo getCurrentCulture()
    {
        return new CultureInfo(Locale.getDefault());
    }
    
    public static CultureInfo createSpecificCulture(String code)
    {
        
        // "en-US" gives Locale("en","US") and "fr" gives Locale("fr"); any parts after the second
        // are ignored.
        String[] codes = code.split("\\-");
        Locale locale = null;
        if(codes.length < 2)
        {
            locale = new Locale(code);
        }
        else
        {
            locale = new Locale(codes[0],codes[1]);
        }
        
        return new CultureInfo(locale);
        
    }
    
}
