package com.lorvotor.reportplus.DataProviders.Datastores.SSAS;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Implements all the necessary cryptographic algorithms to support NTLM
 * authentication.
 */
public class NTLMSupport {
    private static final String clientSealingMagicString = "session key to client-to-server sealing key magic constant\u0000";
    private static final String clientSigningMagicString = "session key to client-to-server signing key magic constant\u0000";
    private static final String serverSealingMagicString = "session key to server-to-client sealing key magic constant\u0000";
    private static final String serverSigningMagicString = "session key to server-to-client signing key magic constant\u0000";

    public static Cipher createRC4(byte[] encryptionKey) {
        try {
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptionKey, "RC4"));
            return cipher;
        } catch (Exception e) {
            throw new RuntimeException("Internal error creating RC4 algorithm", e);
        }
    }

    public static Mac createHmacMD5(byte[] randomSessionKey) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(randomSessionKey, "HmacMD5"));
            return mac;
        } catch (Exception e) {
            throw new RuntimeException("Invalid key for HMAC MD5 algorithm", e);
        }
    }

    public static byte[] calculateMD5(byte[] buffer) {
        MessageDigest md5 = createMD5();
        md5.update(buffer);
        return md5.digest();
    }

    public static MessageDigest createMD5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Internal error creating MD5 algorithm", e);
        }
    }

    private static final byte[] MAC_VERSION = new byte[]{0x01, 0x00, 0x00, 0x00};

    /**
     * Implements the NTLM mac() pseudo function.
     */
    public static byte[] mac(int sequenceNumber, byte[] signingKey, Cipher sealingKey, byte[] message, int messageOffset, int messageLength) {
        // the mac for the message is defined as:
        // version + ciphertext + sequence_number.
        // the version and sequence number are 4 bytes
        // each.
        // the ciphertext is 8 bytes: the first 8 bytes of the HMAC
        // encrypted with the sealing key, which must be done in message order.

        Mac hmac = createHmacMD5(signingKey);
        hmac.update(intToBytes(sequenceNumber));
        hmac.update(message, messageOffset, messageLength);
        byte[] hmacHash = hmac.doFinal();

        byte[] checksum = new byte[8];
        try {
            sealingKey.update(hmacHash, 0, 8, checksum);
        } catch (Exception e) {
            throw new RuntimeException("Internal error", e);
        }

        return concat(MAC_VERSION, checksum, intToBytes(sequenceNumber));
    }

    public static byte[] getKeyForSealing(boolean isClient, byte[] randomSessionKey) {
        String stringContstant;
        if (isClient) {
            stringContstant = clientSealingMagicString;
        } else {
            stringContstant = serverSealingMagicString;
        }
        return calculateMD5(concat(randomSessionKey, stringContstant.getBytes()));
    }

    public static byte[] getKeyForSigning(boolean isClient, byte[] randomSessionKey) {
        String stringContstant;
        if (isClient) {
            stringContstant = clientSigningMagicString;
        } else {
            stringContstant = serverSigningMagicString;
        }
        return calculateMD5(concat(randomSessionKey, stringContstant.getBytes()));
    }

    private static byte[] concat(byte[]... buffers) {
        int totalLength = 0;
        for (byte[] buffer : buffers) {
            totalLength += buffer.length;
        }
        byte[] output = new byte[totalLength];

        // copy the buffers
        int offset = 0;
        for (byte[] buffer : buffers) {
            System.arraycopy(buffer, 0, output, offset, buffer.length);
            offset += buffer.length;
        }
        return output;
    }

    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (value);
        bytes[1] = (byte) (value >>> 8);
        bytes[2] = (byte) (value >>> 16);
        bytes[3] = (byte) (value >>> 24);
        return bytes;
    }
}
