/*
 * Loads a signed, encrypted license file and extracts its configuration. loadLicense parses the
 * file into a License and Base64-decodes its data and signature. It then checks the signature over
 * the still-encrypted bytes with the RSA key from the embedded certificate. Only after that does
 * it AES-decrypt the bytes and parse them as a plist. The resulting map is kept in
 * mLicenseConfiguration, where the lookup helpers read it to set mAppType and validate the
 * expiration date. getExpirationDate reads that same map, so it is only meaningful after a
 * successful load.
 */
package com.lorvotor.reportplus.License;

import android.util.Base64;

import com.lorvotor.reportplus.UI.Dashboard.DashboardXmlParser;
import com.lorvotor.reportplus.Utils.Parsers.PlistParser;
import com.lorvotor.reportplus.Utils.StringUtils;
import com.lorvotor.reportplus.WebService.WebServiceBase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LicenseManager {

    private static final String TAG = "LicenseManager";

    /**
     * 32-byte AES key used with IV_ARRAY_BYTES to decrypt the license payload; a key of this
     * length means AES-256.
     */
    private static final byte[] KEY_BYTES = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * 16-byte IV, exactly one AES block, used for CBC decryption.
     */
    private static final byte[] IV_ARRAY_BYTES = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Base64 text of the X.509 certificate whose RSA public key checks license signatures;
     * getPublicKey decodes it again on every call.
     */
    private static final String CERTIFICATE_DATA = "MIIDIzCCAg+gAwIBAgIQ22kkxF9j5YlNWocXLDindDAJBgUrDgMCHQUAMCQxIjAgBgNVBAMTGXhQbHVzIExpY2Vuc2UgQ2VydGlmaWNhdGUwHhcNMTMxMDEwMTYwNzU5WhcNMzkxMjMxMjM1OTU5WjAkMSIwIAYDVQQDExl4UGx1cyBMaWNlbnNlIENlcnRpZmljYXRlMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvKsjp9rMaxoacbWwHlrry5vFDV7Hghz/I7rtRF0UlpYG2vcHNi9wOc794UKcX2ccd0ULHYD72doP8jigrZL4gXpbFYGlMZ0meUtwEMuVOBkqEhR7WVSxYLNVDdM/jNuaaNiHcVSVuMp0oAsz8PUTpLs3zvRYaiOhcQ/1nExTKS7a4AhLO0K6r+PwYLAxNeYp3Kus6MdqWB4iYguuLKlrvlPizcRfIre2LEOq2L8BTWYt7DMuGFAP6jKEGewK3+fUXP4gjI3Hr1340rFNhRtAbWzEfZ/31OHo6GtfH7ANvdqIvQT5myJ3HBMmWWi9kkk0F/QlemN5R9+zKO9zpd91ZQIDAQABo1kwVzBVBgNVHQEETjBMgBB0dBS6COP60JEi4jwrMgW9oSYwJDEiMCAGA1UEAxMZeFBsdXMgTGljZW5zZSBDZXJ0aWZpY2F0ZYIQ22kkxF9j5YlNWocXLDindDAJBgUrDgMCHQUAA4IBAQCteUk/eM0TwYCxeSuhJddjXqsgs/9HyMI97QVLcZ8727c+Al7TvclwYZmTq3vGArrnSAmgaJ7KGi9+b2tcAjPkgGBrYjVTBBNaKib7ZIXPX6qibB4IAvpLE+faBt2SwNr8GvRCrI8jKH7S/1OSEC7GC1kmTwSt5jv/tTWymihZn5Y6devkhGPkmPPM12hIRcrbMn2V0QkQHZ1eOhq/4tVW5mZKCvOkFofg4DdaZwsp9H5eJ2Z72vpikryGuwRB8pT5s8sPAvrlwewbtCwSwNUx2FiteqlFLjHgv1A90vD8q2owdbYgxHB3afkiE3Tn1eFYFrXnRNoAgwhcYGSgOHC0";

    private static final String AES_ALGORITHM = "AES";
    private static final String AES_CBC_PKCS7_PADDING = "AES/CBC/PKCS7Padding";
    private static final String SHA1_WITH_RSA = "SHA1withRSA";
    private static final String X_509 = "X.509";

    /**
     * AppType codes read from the plist; loadLicenseType maps 1 and also 0 to ENTERPRISE, 2 to PRO
     * and 3 to FREE.
     */
    private static final int VPP_TYPE = 1;
    private static final String APP_TYPE = "AppType";
    private static final int PRO_TYPE = 2;
    private static final int FREE_TYPE = 3;
    private static final String EXPIRATION_DATE = "ExpirationDate";

    /**
     * Root plist dictionary from the last decrypted license; its App entry holds AppType and a
     * nested License dictionary holding ExpirationDate.
     */
    private Map<String, Object> mLicenseConfiguration;
    /**
     * Tier set by loadLicenseType; left untouched when the code is not recognised.
     */
    private AppType mAppType;

    /**
     * Rebuilds the certificate from CERTIFICATE_DATA and returns its key; certificate parse
     * failures become LICENSE_VERIFY_ERROR.
     */
    private RSAPublicKey getPublicKey() throws Exception {
        byte[] decodedBytesCertificate = Base64.decode(CERTIFICATE_DATA, Base64.DEFAULT);
        InputStream certLocation = new ByteArrayInputStream(decodedBytesCertificate);
        final X509Certificate cert;
        try {
            CertificateFactory cf = CertificateFactory.getInstance(X_509);
            cert = (X509Certificate) cf.generateCertificate(certLocation);
            return (RSAPublicKey) cert.getPublicKey();
        } catch (CertificateException e) {
            throw new LicenseException(LicenseException.ErrorType.LICENSE_VERIFY_ERROR, e);
        }
    }

    /**
     * Decrypts with AES in CBC mode with PKCS7 padding, using the fixed key and IV. The input
     * length must be a multiple of 16 bytes, or doFinal throws IllegalBlockSizeException. Every
     * provider, key, block-size or padding failure is rethrown as LICENSE_DECRYPT_ERROR.
     */
    private byte[] decrypt(byte[] encryptedData) throws Exception {
        Cipher c = null;
        try {
            c = Cipher.getInstance(AES_CBC_PKCS7_PADDING);
        } catch (NoSuchAlgorithmException e) {
            throw new LicenseException(LicenseException.ErrorType.LICENSE_DECRYPT_ERROR, e);
        } catch (NoSuchPaddingException e) {
            throw new LicenseException(LicenseException.ErrorType.LICENSE_DECRYPT_ERROR, e);
        }
        SecretKeySpec k = new SecretKeySpec(KEY_BYTES, AES_ALGORITHM);
        try {
            c.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(IV_ARRAY_BYTES));
        } catch (InvalidKeyException e) {
            throw new LicenseException(LicenseException.ErrorType.LICENSE_DECRYPT_ERROR, e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new LicenseException(LicenseException.ErrorType.LICENSE_DECRYPT_ERROR, e);
        }

        try {
            return c.doFinal(encryptedData);
        } catch (IllegalBlockSizeException e) {
            throw new LicenseException(LicenseException.ErrorType.LICENSE_DECRYPT_ERROR, e);
        } catch (BadPaddingException e) {
            throw new LicenseException(LicenseException.ErrorType.LICENSE_DECRYPT_ERROR, e);
        }
    }

    /**
     * Checks a SHA1withRSA signature over data, which is the still-encrypted payload, so the
     * signature must cover the ciphertext and not the plist. A mismatch returns false; only setup
     * errors or a badly encoded signature throw LICENSE_VERIFY_ERROR.
     */
    private boolean isValidLicense(byte[] data, byte[] signature) throws Exception {
        Signature sig;
        try {
            sig = Signature.getInstance(SHA1_WITH_RSA);
        } catch (NoSuchAlgorithmException e) {
            throw new LicenseException(LicenseException.ErrorType.LICENSE_VERIFY_ERROR, e);
        }
        RSAPublicKey key = getPublicKey();
        try {
            sig.initVerify(key);
        } catch (InvalidKeyException e) {
            throw new LicenseException(LicenseException.ErrorType.LICENSE_VERIFY_ERROR, e);
        }
        try {
            sig.update(data);
            return sig.verify(signature);
        } catch (SignatureException e) {
            throw new LicenseException(LicenseException.ErrorType.LICENSE_VERIFY_ERROR, e);
        }
    }

    /**
     * Parses the file as XML into a License; parser exceptions reach loadLicense's caller
     * unwrapped.
     */
    private License getLicenseFileFromStream(File file) throws Exception {
        return (License) DashboardXmlParser.parseXml(file, License.class);
    }

    /**
     * Looks the key up in the App dictionary of the configuration; returns null before any
     * configuration is stored.
     */
    private Object getAppKeyValue(String key) {
        Object value = null;
        if (mLicenseConfiguration != null) {
            Map<String, Object> licenseConfiguration = (Map<String, Object>) mLicenseConfiguration.get("App");
            value = licenseConfiguration.get(key);
        }
        return value;
    }

    /**
     * Walks the App entry and then its nested License dictionary; for example, ExpirationDate is
     * read from there.
     */
    private Object getLicenseKeyValue(String key) {
        Object value = null;
        if (mLicenseConfiguration != null) {
            Map<String, Object> licenseConfiguration = (Map<String, Object>) getAppKeyValue("License");
            value = licenseConfiguration.get(key);
        }
        return value;
    }

    /**
     * Maps the App's AppType integer to mAppType. For example, 2 sets PRO and returns true, while
     * 5 returns false and leaves mAppType as it was.
     */
    private boolean loadLicenseType() {
        // Unboxing requires AppType to be present in the plist and stored as an integer.
        int appType = (Integer) getAppKeyValue(APP_TYPE);
        boolean isValidLicenseType = false;
        if (VPP_TYPE == appType || 0 == appType) {
            mAppType = AppType.ENTERPRISE;
            isValidLicenseType = true;
        }
        else if (PRO_TYPE == appType) {
            mAppType = AppType.PRO;
            isValidLicenseType = true;
        }
        else if (FREE_TYPE == appType) {
            mAppType = AppType.FREE;
            isValidLicenseType = true;
        }
        return isValidLicenseType;
    }

    /**
     * Tries parseDateFromString first and falls back to parseSimpleDateFromString. Returns null
     * when StringUtils reports the string as null or empty, or when neither parser accepts it.
     */
    public final Date getExpirationDate() {
        String dateString = (String) getLicenseKeyValue(EXPIRATION_DATE);
        Date expirationDate = null;
        if (!StringUtils.isNullOrEmpty(dateString)) {
            expirationDate = WebServiceBase.parseDateFromString(dateString);
            if (expirationDate == null) {
                expirationDate = WebServiceBase.parseSimpleDateFromString(dateString);
            }
        }
        return expirationDate;
    }

    /**
     * Repeats getExpirationDate's two-parser sequence but reports only success. A string that
     * StringUtils treats as null or empty counts as well formed, so a license without an
     * expiration date passes.
     */
    private boolean isDateWellFormed() {
        String dateString = (String) getLicenseKeyValue(EXPIRATION_DATE);
        if (!StringUtils.isNullOrEmpty(dateString)) {
            Date expirationDate = WebServiceBase.parseDateFromString(dateString);
            if (expirationDate == null) {
                expirationDate = WebServiceBase.parseSimpleDateFromString(dateString);
                if (expirationDate == null)
                    return false;
            }
        }
        return true;
    }

    /**
     * Short-circuits, so the date is checked only once the type is recognised; loadLicenseType
     * also sets mAppType as a side effect.
     */
    private boolean isLicenseWellFormed() {
        return loadLicenseType() && isDateWellFormed();
    }

    /**
     * Returns false when the signature does not match, leaving earlier state unchanged. Returns
     * true only after verification, decryption, plist parsing and both well-formedness checks
     * succeed.
     */
    public final boolean loadLicense(File licenseFile) throws Exception {
        boolean isLicenseLoaded = false;
        License license = getLicenseFileFromStream(licenseFile);
        byte[] data = Base64.decode(license.data, Base64.DEFAULT);
        byte[] signature = Base64.decode(license.signature, Base64.DEFAULT);
        // Verification runs before decryption, so a payload whose signature fails is never
        // decrypted or parsed.
        if (isValidLicense(data, signature)) {
            byte[] dataDecrypted = decrypt(data);
            InputStream plistFile = new ByteArrayInputStream(dataDecrypted);
            try {
                // Stored before the checks run because loadLicenseType and isDateWellFormed read
                // it through the lookup helpers. If a check then fails, this map stays in place.
                mLicenseConfiguration = PlistParser.parseFile(plistFile);
                if (!isLicenseWellFormed()) {
                    throw new LicenseException(LicenseException.ErrorType.LICENSE_BAD_FORMED, null);
                }
            } catch (Exception e) {
                throw new LicenseException(LicenseException.ErrorType.LICENSE_LOAD_ERROR, e);
            }
            isLicenseLoaded = true;
        }
        return isLicenseLoaded;
    }

}
