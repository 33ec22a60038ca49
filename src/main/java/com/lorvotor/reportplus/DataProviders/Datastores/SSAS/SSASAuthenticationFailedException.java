/*
 * Unchecked exception holding only a message. ISSASProtocolClient.connect declares it anyway.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.SSAS;

/**
 * Represents a failed authentication exception
 */
public class SSASAuthenticationFailedException extends RuntimeException {
    public SSASAuthenticationFailedException(String message) {
        super(message);
    }
}
