/*
 * Provider exception raised when authenticating against a data source fails.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Api;

public class DataSourceAuthenticationException extends DataProviderException {
    public DataSourceAuthenticationException(String message) {
        super(message);
    }
}
