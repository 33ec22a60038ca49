/*
 * Provider exception signalling that the requested data provider is not available.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Api;

public class ProviderNotAvailableException extends DataProviderException {
    public ProviderNotAvailableException(String message) {
        super(message);
    }
}
