package com.lorvotor.controls;

class ByteHelper {
    /**
     Compares two values for equality.
     @param target The target value.
     @param b The value to compare.
     @return true if the two values are equal; otherwise, false.
     */
    public static boolean equals(byte target, byte b) {
        return target == b;
    }

     /**
     Compares two values for equality.
     @param target The target value.
     @param b The value to compare.
     @return true if the two values are equal; otherwise, false.
     */
    public static boolean equals(Byte target, Byte b) {
        // target must not be null; a null b gives false.
        return target.equals(b);
    }

     /**
     Compares two values for equality.
     @param target The target value.
     @param b The value to compare.
     @return true if the two values are equal; otherwise, false.
     */
    public static boolean equals(Byte target, byte b) {
        // b is boxed, so this compares by value, not identity.
        return target.equals(b);
    }

     /**
     Compares two values for equality.
     @param target The target value.
     @param b The value to compare.
     @return true if the two values are equal; otherwise, false.
     */
    public static boolean equals(byte target, Byte b) {
        // A null b compares unequal instead of throwing on unboxing.
        return b != null && target == b.byteValue();
    }
}
