/*
 * Pairs the key generated by encryptString with its Base64 output; decryptString and getMD5String
 * read both back, and neither field can be reassigned.
 */
package com.lorvotor.reportplus.Utils;

import javax.crypto.SecretKey;

public class EncryptionResult {
	
	private final SecretKey _secretKey;
	private final String _encryptedString;
	
	public EncryptionResult(SecretKey secretKey, String encryptedString)
	{
		this._secretKey = secretKey;
		this._encryptedString = encryptedString;
	}
	
	public String getEncryptedString()
	{
		return this._encryptedString;
	}
	
	public SecretKey getSecretKey()
	{
		return this._secretKey;
	}
}
