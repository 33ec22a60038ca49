package com.lorvotor.reportplus.DataLayer.Providers.Api;

/**
 * Checked error of a data provider; the base of the account, availability, authentication and
 * permission failures that callers tell apart.
 */
public class DataProviderException extends Exception {
    public DataProviderException(String message) {
        super(message);
    }

    public DataProviderException(Throwable cause) {
        super(cause);
    }

    public DataProviderException(String message, Throwable cause) {
        super(message, cause);
    }
}
