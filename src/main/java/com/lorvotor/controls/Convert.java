/*
 * Parses ints in a given radix and turns null, strings or Numbers into doubles, with null giving
 * NaN.
 */
package com.lorvotor.controls;

class Convert {
    public static int toInt32(String str, int radix){
        return Integer.parseInt(str, radix);
    }

    public static double toDouble(Object obj){
        return obj == null ? Double.NaN : (obj instanceof String ? Double.parseDouble((String)obj) : ((Number)obj).doubleValue());
    }
}
