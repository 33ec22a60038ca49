package com.lorvotor.controls;

import java.lang.reflect.Method;

class EnumHelper
{
	
    /**
     * Converts an int value to an enum via ordinal or value.
     * 
     * @param enumClass
     *            The enum class.
     * @param intValue
     *            The int value.
     */
    public static <T extends Enum<T>> T intToEnum(Class<T> enumClass, int intValue) {
    	// Matches on getValue() when the enum has that method and falls back to the ordinal only
    	// when it does not. Any failure, including an out-of-range ordinal, is rethrown as
    	// RuntimeException.
    	try {
    		T[] enumValues = (T[])enumClass.getMethod("values").invoke((T)null);
    		try {
    			Method enumValueMethod = enumClass.getMethod("getValue");
    			for (T enumValue : enumValues) {
    				Object value = enumValueMethod.invoke(enumValue);
    				if (value != null ) {
    					if( value instanceof Number) {
    						Number n = (Number) value;
    						// Non-int Number values are compared after intValue() narrowing.
    						if (n.intValue() == intValue) {
    							return enumValue;
    						}
    					}						
    				}
    			}
    			// With getValue present, no match returns null and never falls back to the
    			// ordinal.
    			return null;
    		} catch (NoSuchMethodException e) {
    			// no getValue method: fall back to the ordinal
    		}
    		return enumValues[intValue];
    	} catch(Exception e) {
    		throw new RuntimeException(e);
    	}
    }

}
