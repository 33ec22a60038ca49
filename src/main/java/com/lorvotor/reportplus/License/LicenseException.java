package com.lorvotor.reportplus.License;

/**
 * Wraps the crypto, parsing and format failures raised while LicenseManager loads a license.
 */
public class LicenseException extends Exception {

    /**
     * Kinds of failure that can happen while loading, verifying or decrypting a license
     */
    public enum ErrorType {
        LICENSE_LOAD_ERROR,
        LICENSE_BAD_FORMED,
        LICENSE_VERIFY_ERROR,
        LICENSE_DECRYPT_ERROR
    }

    public LicenseException(ErrorType type, Throwable throwable) {
        super("", throwable);
    }

}
