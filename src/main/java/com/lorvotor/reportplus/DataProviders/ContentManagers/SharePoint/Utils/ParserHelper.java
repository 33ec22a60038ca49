package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.JSONMapper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.EditValue;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Field;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.UpdateItemValue;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.UserValue;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Parser aux classe, Sharepoint data being flat string do not fit into objects model
 * so this class fill up the gap parsing and translating values ;)
 *
 */
public final class ParserHelper {

    public static final String BOOLEAN_TRUE = "1";
    public static final String BOOLEAN_FALSE = "0";
    public static final String SP_SEPARATOR_STRING = ";#";
    
    private ParserHelper() { }

    /**
     * Does convert a string value receive from sharepoint to his boolean value
     * See the method implementation note to get the detail of how the string value
     * is interpret
     * @param stringToConvert the string value to convert to his equivalent boolean
     * @return the boolean value
     * <i>sharepointString2Boolean('0') == false;</i>
     * <i>sharepointString2Boolean('false') == false;</i>
     * <i>sharepointString2Boolean('no') == false;</i>
     * <i>sharepointString2Boolean('other text') == false;</i>
     * 
     * <i>sharepointString2Boolean('1') == true;</i>
     * <i>sharepointString2Boolean('true') == true;</i>
     * <i>sharepointString2Boolean('yes') == true;</i>
     */
    public static boolean sharepointString2Boolean(String stringToConvert) {
        // equalsIgnoreCase with a null argument is false, so null yields false.
        return BOOLEAN_TRUE.equalsIgnoreCase(stringToConvert)
                || "true".equalsIgnoreCase(stringToConvert)
                || "yes".equalsIgnoreCase(stringToConvert);
    }

    /**
     * Method to parse a string receive from sharpoint to his logical boolean version
     * @param textToConvert the string value to convert to his equivalent boolean
     * @param defaultValue the default value to return in case of the string value is null
     * @return the boolean value, when to return true by lazzy mode
     */
    public static boolean string2BooleanTag(String textToConvert, boolean defaultValue) {
        // The default applies only to a null input; any non-null text is parsed, so with
        // defaultValue true an unrecognised string still gives false.
        boolean theValue;
        if (defaultValue) {
            theValue = (textToConvert == null)
                    || sharepointString2Boolean(textToConvert);
        } else {
            // Do the evalutation only if there is a reason...
            theValue = (textToConvert != null)
                    && sharepointString2Boolean(textToConvert);
        }
        return theValue;
    }
    
    /**
     * Does Scape the special characters in the token, use regular expressions
     * logic for token deletion, if the token does not contain special character
     * then it will be return unmuted
     * @param token the token to delete from the source
     * @return the string with the scaped special characters
     */
    private static String formatSpecialChars(String token) {
        // Only '.', '*' and '?' get a backslash so that String.split matches them literally; ";#"
        // and "," need no escaping.
        String result = token;
        // Check whether the token contain regular expression characters
        // if so please escape the scaping characters 
        if (result.contains(".")) {
            result = result.replaceAll("\\.", "\\\\.");
        }
        if(result.contains("*")) {
            result = result.replaceAll("\\*", "\\\\\\*");
        }
        if (result.contains("?")) {
            result = result.replaceAll("\\?", "\\\\\\?");
        }
        return result;
    }
    
    /**
     * Gets a substring of the value from the content token: the text before the
     * first occurence of the token is removed and the part that follows it, up to
     * the next occurence of the token, is returned, please see sample below
     * <i>substringFromToken('2345', 'http://2345,TEXTDATA');</i>
     * @param token the token to delete from the source
     * @param content the source where the delete query is implemented
     * @return the value of the substring
     */
    public static String substringFromToken(String token, String content) {
        // Example: token ";#" and "12;#Title" give "Title". Only the text between the first and
        // second occurrence is returned, so "1;#a;#b" gives "a". Null or empty inputs give "", and
        // content without the token is returned unchanged.
        String result;
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(token)) {
            result = "";
        } else if ((token != null) && (content.contains(token))) {
            String[] strings = content.split(formatSpecialChars(token));
            // split drops trailing empty strings: "12;#" yields one element and so "", while
            // content equal to the token yields none and is returned as is.
            if (strings.length > 0) {
                if (strings.length > 1) {
                    result = strings[1];
                } else {
                    result = "";
                }
            } else {
                result = content;
            }
        } else {
            result = content;
        }

        return result;
    }
    
    /**
     * Method to get the real string which represent the look up data raw text, look up
     * data is in the form of <recorde id>;# <text value>, so this method remove the record
     * the value remaining text
     * @param rawText the raw string tha contains looukup data
     * @return the real string contains in the lookup data raw text
     */
    public static String getLookUpText(String rawText) {
        // "5;#Seattle" gives "Seattle"; text without ";#" is returned unchanged.
        return substringFromToken(SP_SEPARATOR_STRING, rawText);
    }
    
    /**
     * Method to split a string with the sharepoint separator string, this string
     * is in internal use ;# and recomendation literal with this value, so just
     * create a nice method to use the string properly
     * @param str the string to split
     * @return an array of string splited from the original source string
     */
    public static String[] splitWithSharePointSeparator(String str) {
        // ";#" has no regex metacharacters, so split matches it literally; trailing empty parts
        // are dropped and null input throws.
        return str.split(SP_SEPARATOR_STRING);
    }
    
    
    // Get the the text or the string which represents the url from an string
    // in the form of <url>,<url.text>, so this is just the text
    public static String urlText(String rawText) {
    	return substringFromToken(",", rawText);
    }

    /**
     * Does concatenate two strings but using the sharepoint separator in the middle,
     * the sharepoint SEPARATOR string is ';#'
     * @param left the left string string
     * @param right the right string string
     * @return the concantenation of the two string using the sharepoint separartor
     */
    public static String stringCompositionWithSharePointSeparator(String left, String right) {
        // Null arguments are concatenated as the text "null".
        return left + SP_SEPARATOR_STRING + right;
    }
    
    /**
     * Does create a string concatenating string from an string array, joining the
     * elements with the sharepoint separator
     * @param parts string array where each element represents a piece of the final composited string
     * @return the string and the full concatenation of parts using thre sharepoint separtor
     */
    public static String stringFromStringArray(List<String> parts) {
    	// No separator is added at either end: ["a", "b"] gives "a;#b".
    	return  StringUtils.join(parts, SP_SEPARATOR_STRING);
    }
    
    public static String urlValue(String rawText) {
    	String result = null;
    	if (!TextUtils.isEmpty(rawText)) {
    		String[] strings = rawText.split(",");
        	if (strings.length >= 1) {
        		result = strings[0];
        	}    		
    	}
        return result;
    }
    
    public static String htmlDecode(String string) {
    	return TextUtils.isEmpty(string) ? "" : StringEscapeUtils.unescapeHtml4(string);
    }
    
    public static String flattenHTML(String html) {
    	// Removes each tag by the shortest match, so "<b>Hi</b>" gives "Hi"; '.' does not match
    	// line breaks, so a tag spread over lines is left.
    	return TextUtils.isEmpty(html) ? "" : html.replaceAll("\\<.*?>","");
    }
    
    public static int tryParseInt(final String InputString, final int DefaultValue) {
    	int result;
		try
		{
		   // Integer.parseInt throws NumberFormatException for null too, so null also yields
		   // DefaultValue.
		   result = Integer.parseInt(InputString);
		}
		catch (final NumberFormatException e)
		{
		   result = DefaultValue;
		}
		return result;
    }
    
    public static String getStringProperty(Map<String, String> properties, String key, String defaultValue) {
    	String result = properties.get(key);
    	// A key mapped to null is treated as missing and gets the default.
    	return result == null ? defaultValue : result;
    }
    
    public static String serializeValueObject(Object value) {
    	String serializedValue;
    	// Counterpart of deserializeValueString: booleans become "1" or "0" and lists are joined
    	// with ";#", matching how the parsers below read them.
    	if (value instanceof String) {
    		serializedValue = (String)value;
    	} else if (value instanceof Date) {
    		serializedValue = DateHelper.sharePointStringDateFromDate((Date)value);
    	} else if (value instanceof Integer) {
    		serializedValue = String.valueOf((Integer)value);
    	} else if (value instanceof Double) {
            // Always six decimals: 2.5 gives "2.500000". The pattern uses US symbols, so the
            // decimal separator is always a dot.
            DecimalFormat df = new DecimalFormat("#0.000000", new DecimalFormatSymbols(Locale.US));
            serializedValue = df.format((Double)value);
    	}  else if (value instanceof Boolean) {
    		serializedValue = ((Boolean)value).booleanValue() ? BOOLEAN_TRUE : BOOLEAN_FALSE;
    	} else if (value instanceof List) {
    		serializedValue = ParserHelper.stringFromStringArray((List<String>)value);
    	} else if (value instanceof UpdateItemValue) {
    		serializedValue = ((UpdateItemValue)value).sharePointValue();
    	} else {
    		// Null and unhandled types such as Long or Float serialize to "".
    		serializedValue = "";
    	}
		return serializedValue;
    }
    
    public static Map<String, String> serializeAttributesToMap(Map<String, Object> attributes) {
    	Map<String, String> editedAttributesStrings = new HashMap<String, String>();
    	// Keys are copied unchanged; a null value becomes "" rather than being dropped.
    	for(Entry<String, Object> entry: attributes.entrySet()) {
    		String attribute = entry.getKey();
    		Object value = entry.getValue();
    		String strValue = ParserHelper.serializeValueObject(value);		
    		editedAttributesStrings.put(attribute, strValue);
    	}
    	return editedAttributesStrings;
    }
    
    public static String serializeAttributes(Map<String, Object> attributes) {
    	Map<String, String> serializedAttributes = serializeAttributesToMap(attributes);
        return JSONMapper.attributesMapToJSONString(serializedAttributes);
    }
    
    /**
     * Returns null for null, empty or unparsable text instead of throwing; the exception is only
     * printed.
     */
    private static Object deserializeInt(String value) {
    	Object result = null;
		if (!TextUtils.isEmpty(value)) {
			try {
				int intValue = Integer.parseInt(value);
				result = intValue;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return result;
    }
    
    private static Object deserializeDouble(String value) {
    	Object result = null;
		if (!TextUtils.isEmpty(value)) {
			try {
				double dValue = Double.parseDouble(value);
				result = dValue;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return result;
    }
    
    private static Object deserializeBoolean(String value) {
    	// Only exactly "1" is true; unlike sharepointString2Boolean, "true" gives false here. Null
    	// stays null.
    	return value == null ?  null : value.equals(BOOLEAN_TRUE);
    }
    
    /**
     * ";#a;#b;#" gives ["a", "b"]: split already drops the trailing empty part and the leading one
     * is removed below. Null gives an empty list, never null.
     */
    public static Object deserializeStringArray(String value) {
    	List<String> result =  new ArrayList<String>();
    	if (value != null) {
    		String[] strings = value.split(SP_SEPARATOR_STRING);
    		result.addAll(Arrays.asList(strings));
    		if (result.size() > 0 && result.get(0).equals("")) {
    			result.remove(0);		
    		}
    		// The index is taken after the first removal so it points at the current last element;
    		// the size check covers a list emptied by that removal, as for input "".
    		int index = result.size() - 1;
    		if (result.size() > 0 && result.get(index).equals("")) {
    			result.remove(index);		
    		}
    	}    	
    	
		return result;
    }
    
    private static Object deserializeUser(String value) {
    	UserValue result = null;
		if (!TextUtils.isEmpty(value)) {
			result = UserValue.newInstance(value);
		}
		return result;
    }
        
    /**
     * A null field gives null whatever the value; otherwise the field's EditValue type picks the
     * parser, and unparsable numbers give null.
     */
    public static Object deserializeValueString(String value, Field field) {
    	Object result = null;
    	if (field != null) {
	    	EditValue.Type valueType = EditValue.valueType(field);
	    	switch(valueType) {
	    	case String:
	    		result =value;
	    		break;
	    	case Date:
	    		result = DateHelper.dateFromSharePointStringDate(value);
	    		break;
	    	case Integer:
	    		result = deserializeInt(value);
	    		break;
	    	case Double:
	    		result = deserializeDouble(value);
	    		break;
	    	case Boolean:
	    		result = deserializeBoolean(value);
	    		break;
	    	case StringArray:
	    		result = deserializeStringArray(value);
	    		break;
	    	case User:
	    		result = deserializeUser(value);
	    		break;
	    	default:
	    		result = null;
	    		break;
	    	}
    	}
		return result;
    }
        
    public static Map<String, Object> deserializeMap(String jsonAttributes,
    		com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list) {
    	Map<String, Object> editedAttributes = new HashMap<String, Object>();
    	Map<String, String> editedAttributesStrings;
    	// JSON keys are stored without the "ows_" prefix that list fields carry, so it is added
    	// for the lookup.
    	editedAttributesStrings = JSONMapper.attributesMapFromJSONString(jsonAttributes);
    	for (Entry<String, String> attribute: editedAttributesStrings.entrySet()) {
    		String field = attribute.getKey();
    		String value = attribute.getValue();
    		Field f = list.getField("ows_"+field);
    		// A key with no matching field still goes into the result, with a null value.
    		Object o = ParserHelper.deserializeValueString(value, f); 
    		editedAttributes.put(field, o);
    	}
		return editedAttributes;
    }
}
