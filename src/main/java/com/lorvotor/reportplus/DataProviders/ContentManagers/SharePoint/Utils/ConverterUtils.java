package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Methods to convert values to their representative objects
 */
public final class ConverterUtils {

    private ConverterUtils() {
    }

    /**
     * Converts a String value to a Boolean object
     *
     * @param value String value from Sharepoint field
     * @return false if the value is null or empty; otherwise the value parsed by ParserHelper
     */
    public static Boolean fieldProperty2Boolean(String value) {
        // A null or empty value gives false without calling the parser.
        return StringUtils.isEmpty(value) ? false : ParserHelper.sharepointString2Boolean(value);
    }

    /**
     * Converts a String value to an array of String using ParserHelper
     *
     * @param value escaped array string
     * @return ArrayList < String >
     */
    public static ArrayList<String> fieldProperty2StringArray(String value) {
        // This cast succeeds only if deserializeStringArray returns an ArrayList. Any other List
        // type throws ClassCastException.
        List<String> array = (List<String>) ParserHelper.deserializeStringArray(value);
        return (ArrayList<String>) array;
    }


}
