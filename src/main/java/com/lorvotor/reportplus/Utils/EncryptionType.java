/*
 * Integer codes that select an algorithm and key size in EncryptionManager; other values give a
 * null result.
 */
package com.lorvotor.reportplus.Utils;

public class EncryptionType {
	public static final int AES = 0;
	public static final int DES = 1;
	public static final int DESEDE = 2;
	public static final int MD5 = 3;
	public static final int SHA1 = 4;
	public static final int SHA256 = 5;
}
