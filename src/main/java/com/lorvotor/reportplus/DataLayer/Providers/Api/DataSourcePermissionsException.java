/*
 * Provider exception for a data source that denies the needed permissions.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Api;

public class DataSourcePermissionsException extends DataProviderException {
    public DataSourcePermissionsException(String message) {
        super(message);
    }
}
