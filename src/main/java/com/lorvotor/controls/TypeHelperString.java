/*
 * String helpers for case-insensitive invariant-culture comparison, repetition and joining.
 */
package com.lorvotor.controls;

public class TypeHelperString {
    public TypeHelperString() {
    }

    public static int compare(String a, String b) {
        return StringHelper.compare( a, b, StringComparison.INVARIANTCULTUREIGNORECASE);
    }

    public static String replicate(String term, int count) {
        String result = "";
        // A count of zero or less gives ""; "ab" with 3 gives "ababab".
        for (; count-- > 0; ) {
            result += term;
        }
        return result;
    }

    public static <T> String join(TypeInfo typeInfo, String separator, IEnumerable__1<T> values) {
        return StringHelper.join(separator, values);
    }
}
