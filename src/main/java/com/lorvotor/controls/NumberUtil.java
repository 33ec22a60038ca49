/*
 * Static helpers for number-to-text and text-to-number conversion. Formatted output is delegated
 * to NumberFormatter, and parsing reports success through a boolean plus a ByRefParam holder.
 */
package com.lorvotor.controls;

import java.text.DecimalFormat;

class NumberUtil
{
    public static DecimalFormat _minDecimalsFormat = null;

    public static String doubleToString(double value) {
        return Double.toString(value);
    }


    public static String doubleToString(double value, String format) {
        return NumberFormatter.format(value, format);
    }

    public static String doubleToString(double value, String format, CultureInfo cultureInfo)
    {
        // A null CultureInfo passes a null locale, which NumberFormatter replaces with the default
        // locale.
        return NumberFormatter.format(value, format, cultureInfo == null ? null: cultureInfo.getLocale());
    }

    public static String intToString(int value)
    {
        return Integer.toString(value);
    }

    public static String doubleToMinDecimalsString(double value)
    {
        // Created once on first use and then shared. The pattern drops trailing zeros, so 2.50
        // becomes "2.5" and 3.0 becomes "3".
        if(_minDecimalsFormat == null)
            _minDecimalsFormat = new DecimalFormat("#.#################");
        return _minDecimalsFormat.format(value);
    }

    /**
     * On a parse failure, returns false and leaves outInt.value unchanged; tryParseDouble below
     * follows the same rule.
     */
    public static boolean tryParseInt(String str, ByRefParam<Integer> outInt)
    {
        boolean ret = false;
        try{
            outInt.value = Integer.parseInt(str);
            ret = true;
        } catch(NumberFormatException e)
        {
            ret = false;
        }
        return ret;
    }

    public static double decimalToDouble(double value)
    {
        return value;
    }


    public static boolean tryParseDouble(String str, ByRefParam<Double> outValue)
    {
        boolean ret = false;
        try{
            outValue.value = Double.parseDouble(str);
            ret = true;
        } catch(NumberFormatException e)
        {
            ret = false;
        }
        return ret;
    }
}
