/*
 * Static helpers for SharePoint field strings and paths. User and lookup values are split on
 * SharePoint separators to get display text or ids, and the lookup and user accessors all share
 * getComponentAtIndex. The class also offers prefix and suffix checks in the default locale's
 * lower case, removal of a file extension or last path component, URL normalization with a chosen
 * default scheme, and joining iterated strings. It keeps no state, and the private constructor
 * prevents instances.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

final public class StringHelper
{
    private StringHelper()
    {
        // avoid instance creation
    }

    /**
     * Builds the display name in three passes: it takes the second piece from the SharePoint
     * split, cuts at the first ",#" and turns ",," back into ",", then keeps the text after a
     * backslash. For example, a second piece "corp\ann,,b,#x" becomes "corp\ann,b" and then
     * "ann,b". Empty or null input gives "".
     */
    public static String sharePointUserToDisplayString(
            final String sharePointUser
    )
    {
        String displayName;

        if (TextUtils.isEmpty(sharePointUser))
        {
            displayName = "";
        }
        else
        {
            // Only the second piece is used, so with fewer than two pieces userName stays "" and
            // the result is "".
            final String[] componentsBySharp = ParserHelper.splitWithSharePointSeparator(
                    sharePointUser
            );

            String userName = "";

            if (componentsBySharp.length > 1)
            {
                userName = componentsBySharp[1];
            }

            // ",#" contains no regex metacharacters, so split treats it literally, and everything
            // after the first ",#" is dropped.
            final String[] componentsByCommas = userName.split(",#");

            if (componentsByCommas.length > 0)
            {
                // may contain doubled commas, which need to be unescaped
                userName = componentsByCommas[0].replace(",,", ",");
            }

            // The regex matches one backslash, so an account written as domain\name keeps only the
            // name part.
            final String[] componentsByBar = userName.split("\\\\");

            if (componentsByBar.length > 1)
            {
                userName = componentsByBar[1].trim();
            }
            else
            {
                userName = userName.trim();
            }

            displayName = userName;
        }

        return displayName;
    }

    /**
     * Returns the piece at index after splitting on separator, which is read as a regex. Empty
     * input gives "", while an empty separator or a negative index returns the whole string.
     */
    private static String getComponentAtIndex(
            final String string,
            final String separator,
            final int index
    )
    {
        String component;

        if (TextUtils.isEmpty(string))
        {
            component = "";
        }
        else if (TextUtils.isEmpty(separator))
        {
            component = string;
        }
        else if (index < 0)
        {
            component = string;
        }
        else
        {
            // split drops trailing empty pieces, so "12;#" yields only "12" and asking for index 1
            // gives "".
            final String[] components = string.split(separator);

            if (index < components.length)
            {
                component = components[index];
            }
            else
            {
                component = "";
            }
        }

        return component;
    }

    public static String sharePointLookupText(
            final String lookupString
    )
    {
        // For example, "12;#Sales" gives "Sales".
        return getComponentAtIndex(lookupString, ";#", 1);
    }

    public static String sharePointLookupValue(
            final String lookupString
    )
    {
        // For example, "12;#Sales" gives "12".
        return getComponentAtIndex(lookupString, ";#", 0);
    }

    public static String sharePointUserValue(
            final String userString
    )
    {
        // For example, "7,#ann" gives "7".
        return getComponentAtIndex(userString, ",#", 0);
    }

    /**
     * Compares without regard to case by lowercasing both strings in the default locale. A null on
     * either side gives false, and an empty pattern gives true.
     */
    public static boolean stringStartsWith(final String string, final String pattern)
    {
        boolean startsWith;

        if (string != null && pattern != null)
        {
            final String str = string.toLowerCase(Locale.getDefault());
            final String pat = pattern.toLowerCase(Locale.getDefault());

            startsWith = str.startsWith(pat);
        }
        else
        {
            startsWith = false;
        }

        return startsWith;
    }

    /**
     * Same rules as stringStartsWith, applied to the end of the string.
     */
    public static boolean stringEndsWith(final String string, final String pattern)
    {
        boolean endsWith;

        if (string != null && pattern != null)
        {
            String str = string.toLowerCase(Locale.getDefault());
            String pat = pattern.toLowerCase(Locale.getDefault());

            endsWith = str.endsWith(pat);
        }
        else
        {
            endsWith = false;
        }

        return endsWith;
    }

    /// <summary>
    ///     Deletes the extension from the string which is the path to a file.
    /// </summary>
    /// <param name="string">String which is the path to the file from which the extension needs to be removed</param>
    /// <returns>Input string less extension (period inclusive)</returns>
    public static String deletePathExtension(String string)
    {
        if (!(TextUtils.isEmpty(string))
                && string.contains("."))
        {
            // The last period anywhere in the string counts, so "a.tar.gz" becomes "a.tar".
            int lastPeriodIndex = string.lastIndexOf('.');
            return string.substring(0, lastPeriodIndex);
        }
        else
        {
            return string;
        }
    }

    /**
     * Cuts at the last slash: "/sites/a/doc.xlsx" becomes "/sites/a", "/a/" becomes "/a" and "/x"
     * becomes "". Null, empty or slash-free input is returned unchanged.
     */
    public static String deleteLastPathComponent(String string)
    {
        if (!TextUtils.isEmpty(string)
                && string.contains("/"))
        {
            int lastSlashIndex = string.lastIndexOf('/');
            return string.substring(0, lastSlashIndex);
        }
        else
        {
            return string;
        }
    }

    /**
     * Trims the URL, adds a scheme when it has no http or https prefix, then rebuilds it through
     * URI. A null URL throws NullPointerException, and text URL can't parse throws
     * MalformedURLException.
     */
    public static String sanitizeUrl( String aUrl, boolean preferHttps)
            throws URISyntaxException, MalformedURLException
    {
        String trimmedUrl = aUrl.trim();
        if (!StringUtils.startsWithIgnoreCase(trimmedUrl, "http://") &&
                !StringUtils.startsWithIgnoreCase(trimmedUrl, "https://"))
        {
            String scheme = preferHttps ? "https://" : "http://";
            trimmedUrl = scheme + trimmedUrl;
        }

        final URL url = new URL(trimmedUrl);
        // The multi-argument URI constructor quotes characters that are illegal in each part, so a
        // space in the path becomes %20. URL reports -1 for an absent port, and URI takes -1 to
        // mean no port.
        final URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
        return uri.toString();
    }

    public static String stringFromIteratorSeparatedBy(Iterator<String> it, String separator)
    {
        StringBuilder ret = new StringBuilder();
        while (it.hasNext())
        {
            ret.append(it.next());
            // The separator goes only between elements: "a", "b", "c" with "," gives "a,b,c", and
            // an empty iterator gives "".
            if (it.hasNext())
            {
                ret.append(separator);
            }
        }
        return ret.toString();
    }
}
