package com.lorvotor.reportplus.DataProviders.IMAP;

import com.lorvotor.controls.RPDataSource;

/**
 * Connection settings for an IMAP server; a negative port means none was set and the default for
 * the security mode is used.
 */
public class IMAPDataSource extends RPDataSource {

    /** The host. */
    private String _host;

    /** The port. */
    private int _port = -1;

    /** The security. */
    private String _security;

    /**
     * Sets the host name.
     * @param host The host name.
     */
    public void setHost(String host) {
        _host = host;
    }

    /**
     * Sets the host port.
     * @param port The port.
     */
    public void setPort(int port) {
        _port = port;
    }

    public int getPort() {
        if (_port < 0) {
            // 993 applies only when security is exactly "SSL"; Start TLS, None and unset security
            // fall back to 143.
            return isSSL() ? 993 : 143;
        }
        return _port;
    }

    /**
     * Sets the security to be used when connecting to the server.
     * @param security The security. Recognized values are SSL, Start TLS and None.
     */
    public void setSecurity(String security) {
        _security = security;
    }

    /**
     * Gets a value indicating whether SSL is used to connect to the server.
     * @return The value.
     */
    public boolean isSSL() {
        // The match is exact and case-sensitive, so "ssl" counts as no SSL.
        return _security != null && _security.equals("SSL");
    }

    /**
     * Gets a value indicating whether a non-ssl connection is upgraded to use ssl.
     * @return The value.
     */
    public boolean isStartTLS() {
        return _security != null && _security.equals("Start TLS");
    }

    @Override
    public String getProviderType() {
        return "IMAP";
    }

    @Override
    public String getUniqueId() {
        return (isSSL() ? "https://" : "http://") + _host + ":" + getPort();
    }

    @Override
    public String getFriendlyServerUrl() {
        return getUniqueId();
    }
}
