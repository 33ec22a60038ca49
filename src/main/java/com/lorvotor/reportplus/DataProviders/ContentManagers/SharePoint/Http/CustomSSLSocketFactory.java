/*
 * Adapts a JSSE SSLContext to the Apache HttpClient SSLSocketFactory type so that a scheme
 * registry can use it. The constructor takes the context's javax socket factory once. Both
 * createSocket overloads delegate to that factory, one for fresh sockets and one for layering TLS
 * over an existing socket. The static helper is the entry point, and it turns the constructor's
 * checked exceptions into one configuration error.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ConfigurationException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class CustomSSLSocketFactory extends SSLSocketFactory {

    private javax.net.ssl.SSLSocketFactory socketFactory;

    /**
     * Wraps each of the four checked exceptions the constructor declares in a
     * ConfigurationException of type GENERIC_ERROR, so callers handle a single exception type.
     */
    public static CustomSSLSocketFactory createSocketFactory(SSLContext sc) throws ConfigurationException{
        try {
            return new CustomSSLSocketFactory(sc);
        } catch (NoSuchAlgorithmException e) {
            throw new ConfigurationException(ErrorType.GENERIC_ERROR, e);
        } catch (KeyStoreException e) {
            throw new ConfigurationException(ErrorType.GENERIC_ERROR, e);
        } catch (UnrecoverableKeyException e) {
            throw new ConfigurationException(ErrorType.GENERIC_ERROR, e);
        } catch (KeyManagementException e) {
            throw new ConfigurationException(ErrorType.GENERIC_ERROR, e);
        }
    }

    public CustomSSLSocketFactory(SSLContext ctx) throws KeyManagementException,
            NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
        // The superclass is built from a null key store, but the sockets this class hands out come
        // from the given context's factory.
        super((KeyStore) null);
        this.socketFactory = ctx.getSocketFactory();
    }

    @Override
    public Socket createSocket() throws IOException {
        return this.socketFactory.createSocket();
    }

    @Override
    public Socket createSocket(final Socket socket, final String host,
                               final int port, final boolean autoClose) throws IOException {
        return this.socketFactory.createSocket(socket, host, port, autoClose);
    }

    public javax.net.ssl.SSLSocketFactory getJavaxSocketFactory() {
        return this.socketFactory;
    }
}
