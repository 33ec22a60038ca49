package com.lorvotor.reportplus.DataProviders.Datastores.SSAS;

import java.io.IOException;

/**
 * Represents the capabilities of an SSAS client
 */
public interface ISSASProtocolClient {
    /**
     * Rejected credentials are reported apart from IOException, so callers can tell authentication
     * from transport errors.
     */
    void connect(String url, String user, String password) throws IOException, SSASAuthenticationFailedException;

    String sendMessage(String query) throws IOException;

    void close();
}
