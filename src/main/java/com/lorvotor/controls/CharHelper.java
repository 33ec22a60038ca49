/*
 * Static helpers for converting between chars and codes and for comparing chars and Characters.
 */
package com.lorvotor.controls;

class CharHelper {
	//region CLR-subst
	public static char fromCharCode(byte code) {
		return (char)code;
	}
	/**
	 * The cast keeps the low 16 bits, so 65 gives 'A' and 0x10041 also gives 'A'.
	 */
	public static char fromCharCode(int code) {
		return (char)code;
	}

	/**
	 * The index is ignored; the result is the code of target.
	 */
	public static int charCodeAt(char target, int index) {
		return (int)target;
	}
	//endregion CLR-subst

	public static boolean isDigit(String s, int index) { return Character.isDigit(s.charAt(index)); }
	public static String toString(char target) {return String.valueOf(target);}

	public static boolean equals(char target, char c) {return target == c;}
	/**
	 * Throws NullPointerException when target is null.
	 */
	public static boolean equals(Character target, Character c) {return target.equals(c);}
	public static boolean equals(Character target, char c) {return target.equals(c);}
	/**
	 * Returns false rather than throwing when c is null.
	 */
	public static boolean equals(char target, Character c) {return c != null && target == c;}

}
