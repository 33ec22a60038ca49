/*
 * Formats a number from a short format code or else a DecimalFormat pattern, using the locale's
 * symbols. Upper-case F, N and P give fixed, grouped or percent output with a digit count that
 * defaults to 2. D pads integers with zeros, and X or x gives hexadecimal. Any other non-empty
 * string is used as a pattern, and an empty string falls back to toString.
 */
package com.lorvotor.controls;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

class NumberFormatter
{
    public static String format(Number num, String format)
    {
        return format(num, format, Locale.getDefault());
    }

    public static String format(Number num, String format, Locale locale)
    {
        if(locale == null)
            locale = Locale.getDefault();
        int len = format.length();
        String ret = "";
        int count = 2;
        if(format.startsWith("F") || format.startsWith("N") || format.startsWith("P"))
        {
            if(len > 1)
            	count = Integer.parseInt(format.substring(1));
            String formatStr = "0." + getRepeatedChar('0', count);
            if(format.startsWith("N"))
                    formatStr = "#,##" + formatStr;
            // DecimalFormat multiplies by 100 for a % pattern, so 0.1234 with "P" prints "12.34
            // %".
            if(format.startsWith("P"))
                    formatStr = formatStr + " %";
                DecimalFormat df = new DecimalFormat(formatStr, new DecimalFormatSymbols(locale));
                df.setMaximumFractionDigits(count);
                df.setMinimumFractionDigits(count);
                // With a count of 0 the pattern is "0.", which marks the separator as always
                // shown; this call keeps "F0" from printing 5 as "5.".
                df.setDecimalSeparatorAlwaysShown(false);
                ret = df.format(num);
        }
        else if(format.startsWith("D"))
        {
            NumberFormat nf = null;
            if(len > 1)
            {
            	count = Integer.parseInt(format.substring(1));
            	// "D5" builds the pattern "00000", so 42 prints as "00042".
            	nf = new DecimalFormat(getRepeatedChar('0', count), new DecimalFormatSymbols(locale));
            } 
            else
            {
                nf = DecimalFormat.getInstance(locale);
                nf.setGroupingUsed(false);
            }
            ret = nf.format(num);
        }
        else if(format.startsWith("X") || format.startsWith("x"))
        {
            count = 0;
            if(len > 1)
                count = Integer.parseInt(format.substring(1));
            // Fractions are truncated by intValue, and negatives give the two's-complement form,
            // so -1 gives "ffffffff". Padding only adds leading zeros, so "X4" on 255 gives
            // "00FF".
            ret = Integer.toHexString(num.intValue());
            if(format.startsWith("X"))
                ret = ret.toUpperCase();
            if(ret.length() < count)
                ret = getRepeatedChar('0', count - ret.length()) + ret;
        }
        else if(format.length() > 0)
        {
            DecimalFormat df = new DecimalFormat(format, new DecimalFormatSymbols(locale));
            ret = df.format(num);
        }
        else
            ret = num.toString(); 
        return ret;
    }

    private static String getRepeatedChar(char c, int count)
    {
        StringBuilder builder = new StringBuilder();
		for(int i = 0; i < count; i++){
			builder.append(c);
		}
        return builder.toString();
    }
}
