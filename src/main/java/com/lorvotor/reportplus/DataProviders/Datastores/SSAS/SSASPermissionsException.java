/*
 * Unchecked exception that carries only a message string, no further state.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.SSAS;

public class SSASPermissionsException extends RuntimeException {
    public SSASPermissionsException(String message) {
        super(message);
    }
}
