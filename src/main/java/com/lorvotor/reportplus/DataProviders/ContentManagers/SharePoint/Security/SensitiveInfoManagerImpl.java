/*
 * Wraps text as a reference string made of the "01|" prefix followed by the output of
 * Crypto.encryptAesCbc. It unwraps a reference by stripping that prefix and decrypting with the
 * same key.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security;

import javax.crypto.spec.SecretKeySpec;

public final class SensitiveInfoManagerImpl implements SensitiveInfoManager {

    private static final String AES = "AES";
    // Placeholder for the 256-bit AES key.
    private static final byte[] FIXED_KEY = new byte[32];
    /**
     * Marks which key produced a reference, and fromRef rejects any other prefix.
     */
    private static final String FIXED_KEY_PREFIX = "01|";

    public SensitiveInfoManagerImpl() {
        this.initialise();
    }

    private void initialise() {
    }

    public String toRef(int typeCode, String text) {
        SecretKeySpec keySpec = new SecretKeySpec(FIXED_KEY, AES);
        String encrypted = Crypto.encryptAesCbc(text, keySpec);
        return FIXED_KEY_PREFIX + encrypted;
    }

    public String fromRef(String obfuscatedText) {
        String fromRef;

        // A null reference gives null rather than an exception.
        if (obfuscatedText == null) {
            fromRef = null;
        } else if (!obfuscatedText.startsWith(FIXED_KEY_PREFIX)) {
            throw new IllegalArgumentException("Unknown ref handler");
        } else {
            // The first '|' is the one inside the prefix, so for "01|abc" index is 2 and
            // decryption receives "abc".
            int index = obfuscatedText.indexOf('|');
            String encrypted = obfuscatedText.substring(index + 1);
            SecretKeySpec keySpec = new SecretKeySpec(FIXED_KEY, AES);
            fromRef = Crypto.decryptAesCbc(encrypted, keySpec);
        }
        return fromRef;
    }
}
