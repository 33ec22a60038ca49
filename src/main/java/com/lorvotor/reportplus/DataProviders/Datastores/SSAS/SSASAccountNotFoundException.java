/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.SSAS;

public class SSASAccountNotFoundException extends RuntimeException {
    public SSASAccountNotFoundException(String message) {
        super(message);
    }
}
