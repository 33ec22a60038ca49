/*
 * Encrypts or keyed-hashes a string with a freshly generated key, and reverses the reversible
 * cases. encryptString maps an EncryptionType code to an algorithm name and key size, generates a
 * key, and runs Mac for Hmac names or Cipher otherwise. It returns the key with the Base64 output
 * in an EncryptionResult. decryptString feeds that result back through a Cipher of the key's
 * algorithm, and getMD5String renders an HmacMD5 result as hex. Failures return null instead of
 * throwing.
 */
package com.lorvotor.reportplus.Utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionManager {

	/**
	 * @return the decrypted string, or null for hash algorithms or on failure
	 */
	public static String decryptString(EncryptionResult encryptionResult)
	{
		String decryptedString = null;
		
		try
		{
			// The key's own algorithm name drives decryption, so a result is decrypted with the
			// algorithm that produced its key.
			String encryptionAlgorithm = encryptionResult.getSecretKey().getAlgorithm();
			if(encryptionAlgorithm != null)
			{
				SecretKey skey = encryptionResult.getSecretKey();
				byte[] raw = skey.getEncoded();
				SecretKeySpec skeySpec = new SecretKeySpec(raw, encryptionAlgorithm);
				
				// hash that has no decryption
				if(encryptionAlgorithm.toLowerCase().contains("hmacsha") ||
				   encryptionAlgorithm.toLowerCase().contentEquals("hmacmd5"))
				{
					return null;
				}
	
			    Cipher cipher = Cipher.getInstance(encryptionAlgorithm);
			    cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			    
			    // The text is Base64-decoded first, undoing the encoding step in encryptString.
			    byte[] decrypted = cipher.doFinal(Base64.decode(encryptionResult.getEncryptedString(), Base64.DEFAULT));
				decryptedString = new String(decrypted, "UTF-8");
			}
		}
		catch (Exception e)
		{
			// Any exception, such as a bad key, padding or Base64 text, yields null, the same as a
			// hash result.
			return null;
		}
		return decryptedString;
	}
	
	/**
	 * @return the encryption result, or null for an unknown type or on failure
	 */
	public static EncryptionResult encryptString(int encryptionType, String value)
	{
		EncryptionResult result = null;
		
		try
		{
			String encryptionAlgorithm = getStringForEncryption(encryptionType);
			int encryptionBits = getBitsForEncryption(encryptionType);
			
			// Both lookups must succeed; an unknown type gives null and -1, leaving result null.
			if(encryptionAlgorithm != null && encryptionBits != -1)
			{
				KeyGenerator kgen = KeyGenerator.getInstance(encryptionAlgorithm);
				kgen.init(encryptionBits);
			    SecretKey skey = kgen.generateKey();
			    byte[] raw = skey.getEncoded();
			    SecretKeySpec skeySpec = new SecretKeySpec(raw, encryptionAlgorithm);
			
			    byte[] encrypted;
			    if(encryptionAlgorithm.contains("HmacSHA") || encryptionAlgorithm.contentEquals("HmacMD5"))
			    {
			    	// deal with the Hmac hash algorithms
			    	Mac mac = Mac.getInstance(encryptionAlgorithm);
			    	mac.init(skeySpec);
			    	encrypted = mac.doFinal(value.getBytes());
			    }
			    else
			    {
			    	// deal with the rest of them
			    	Cipher cipher = Cipher.getInstance(encryptionAlgorithm);
			    	cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			    	encrypted = cipher.doFinal(value.getBytes());
			    }
				
			    // Base64.DEFAULT output may contain line breaks; decryptString decodes with the
			    // same flag.
			    String encryptedString = Base64.encodeToString(encrypted, Base64.DEFAULT);
				// The generated key is returned with the output because it is needed to decrypt,
				// and nothing else here keeps it.
				result = new EncryptionResult(skey, encryptedString);
			}
		}
		catch (Exception e)
		{
			return null;
		}
		return result;
	}
	
	/**
	 * @return the hex MD5 string, or null if the result is not HmacMD5
	 */
	public static String getMD5String(EncryptionResult encryptionResult)
	{
		String md5 = null;
		// Only HmacMD5 results qualify; the key's algorithm name is lowercased before the
		// comparison.
		if(encryptionResult.getSecretKey().getAlgorithm().toLowerCase().contentEquals("hmacmd5"))
		{	
			byte[] encryptedBytes = Base64.decode(encryptionResult.getEncryptedString(), Base64.DEFAULT);
			StringBuilder sb = new StringBuilder();
			for (byte b : encryptedBytes)
			{
			    // Masking with 0xff makes each byte unsigned, so byte -1 becomes 255 and prints as
			    // "ff"; every byte gives exactly two lowercase digits.
			    sb.append(String.format("%02x", b & 0xff));
			}
			md5 = sb.toString();
		}
		return md5;
	}
	
	/**
	 * @return the algorithm name, or null for an unknown type
	 */
	public static String getStringForEncryption(int type)
	{
		String result = null;
		// The three hash codes map to Hmac names, which encryptString routes to Mac rather than
		// Cipher.
		switch(type)
		{
		case EncryptionType.AES:			result = "AES";			break;
		case EncryptionType.DES:			result = "DES";			break;
		case EncryptionType.DESEDE:			result = "DESede";		break;
		case EncryptionType.MD5:			result = "HmacMD5";		break;
		case EncryptionType.SHA1:			result = "HmacSHA1";	break;
		case EncryptionType.SHA256:			result = "HmacSHA256";	break;
		default:															break;
		}
		return result;
	}
	
	/**
	 * @return the key size in bits, or -1 for an unknown type
	 */
	public static int getBitsForEncryption(int type)
	{
		int result = -1;
		// Sizes line up case for case with getStringForEncryption; encryptString passes them to
		// KeyGenerator.init.
		switch(type)
		{
		case EncryptionType.AES:			result = 128;	break;
		case EncryptionType.DES:			result = 56;	break;
		case EncryptionType.DESEDE:			result = 168;	break;	
		case EncryptionType.MD5:			result = 1024;   break;
		case EncryptionType.SHA1:			result = 160;	break;
		case EncryptionType.SHA256:			result = 256;	break;
		default:		break;
		}
		return result;
	}
}
