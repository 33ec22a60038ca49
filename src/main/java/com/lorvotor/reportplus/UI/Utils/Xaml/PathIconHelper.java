/*
 * Loads the icon definitions plist into a static table the first time any getter runs. It then
 * answers lookups by icon key for the icon's path list, ratio and divider.
 */
package com.lorvotor.reportplus.UI.Utils.Xaml;

import com.lorvotor.reportplus.Utils.Parsers.PlistParser;

import java.util.Hashtable;
import java.util.List;

public class PathIconHelper
{
    private static Hashtable<String, Object> _icons;

    /**
     * Each getter calls this before reading, so the file is parsed once and reused after that.
     */
    private static void ensureIcons()
    {
        if(_icons == null)
        {
            _icons = PlistParser.parseFile("Xaml/xamlIcons.plist");
        }
    }

    public static List<Hashtable> getPathData(String key)
    {
        ensureIcons();

        return (List<Hashtable>)((Hashtable)_icons.get(key)).get("Paths");
    }

    public static int getRatio(String key)
    {
        ensureIcons();

        return (Integer)((Hashtable)_icons.get(key)).get("Ratio");
    }

    public static int getDivider(String key)
    {
        ensureIcons();

        return (Integer)((Hashtable)_icons.get(key)).get("Divider");
    }
}
