/*
 * Provider exception that carries a data source ID in a public field alongside its message.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Api;

public class AccountNotFoundException extends DataProviderException {
    public String dataSourceID;
    public AccountNotFoundException(String message,String dtaSrcId) {
        super(message);
        dataSourceID = dtaSrcId;
    }
}
