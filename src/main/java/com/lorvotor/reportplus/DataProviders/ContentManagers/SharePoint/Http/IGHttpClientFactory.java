/*
 * Builds IGHttpClient instances from a map of preference values keyed by the PREF_ constants.
 * createHttpClient first assembles the connection parameters: timeouts, buffer size, no automatic
 * redirects, a user agent and an optional proxy. It adds a scheme registry with a plain HTTP
 * socket factory and a TLS socket factory chosen from the trust and certificate preferences. The
 * client is a DefaultHttpClient subclass whose cookie store is this package's CookieStore.
 * Credentials, NTLM support, a preemptive basic-auth interceptor and a keep-alive strategy are
 * added before the client is wrapped.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.SingleUserUserTokenHandler;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ConfigurationException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.Settings.Authentication.NTLM.NTLMSchemeFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class IGHttpClientFactory {

    /**
     * Integer value in milliseconds. It sets the connect timeout, the socket read timeout and the
     * wait for a pooled connection, and defaults to 60000 when absent.
     */
    public static final String PREF_CONNECTION_TIMEOUT = "CONNECTION_TIMEOUT";

    /**
     * Provide SSL certificate credentials
     */
    public static final String PREF_CERTIFICATE_PATH = "CERTIFICATE_PATH";
    /**
     * String password for the PKCS12 file at PREF_CERTIFICATE_PATH; it unlocks both the store and
     * its keys, and may be absent.
     */
    public static final String PREF_CERTIFICATE_PASSWORD = "CERTIFICATE_PASSWORD";

    /**
     * Use only when servers cannot be verified. Ignore SSL errors.
     */
    public static final String PREF_TRUST_SERVER = "TRUST_SERVER";

    /**
     * the resource/scope the client credentials provided through PREF_CREDENTIALS preference is associated with
     */
    public static final String PREF_AUTH_SCOPE = "AUTH_SCOPE";
    /**
     * Provide client credentials
     * See also PREF_AUTH_SCOPE constant
     */
    public static final String PREF_CREDENTIALS = "CREDENTIALS";

    /**
     * Boolean; when true the client gets a SingleUserUserTokenHandler, and absent counts as false.
     */
    public static final String PREF_SINGLE_USER = "SINGLE_USER";

    /**
     * PREF_PROXY_HOST is a String and PREF_PROXY_PORT an Integer. Without a host no proxy is set;
     * without a port -1 is passed, which HttpHost treats as the scheme's default port.
     */
    public static final String PREF_PROXY_HOST = "PROXY_HOST";
    public static final String PREF_PROXY_PORT = "PROXY_PORT";

    private static final String USER_AGENT = "SharePlus2.x Droid";
    /**
     * Default for PREF_CONNECTION_TIMEOUT, and also the handshake timeout of the default TLS
     * socket factory whatever that preference says.
     */
    private static final int SOCKET_OPERATION_TIMEOUT = 60000;//ms -> 1minute
    private static final int SOCKET_BUFFER_SIZE = 8192;
    private static final String NTLM = "ntlm";

    private static final IGHttpClientFactory instance = new IGHttpClientFactory();

    public static IGHttpClientFactory getInstance(){
        return instance;
    }

    private IGHttpClientFactory(){

    }

    public IGHttpClient createHttpClient(final Map<String, Object> prefs, Context context) throws ConfigurationException {
        HttpParams httpParams = new BasicHttpParams();

        // A value of another type stored under this key throws ClassCastException here; the same
        // holds for every cast from the map below.
        Integer connectionTimeout = (Integer)prefs.get(PREF_CONNECTION_TIMEOUT);
        if (connectionTimeout == null){
            connectionTimeout = SOCKET_OPERATION_TIMEOUT;
        }

        // Set the timeout in milliseconds until a connection is established.
        // The default value is zero, that means the timeout is not used.
        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(httpParams, connectionTimeout);

        HttpConnectionParams.setSocketBufferSize(httpParams, SOCKET_BUFFER_SIZE);

        // Timeout for obtaining a connection from the connection manager.
        httpParams.setLongParameter("http.conn-manager.timeout", connectionTimeout);

        // Redirect responses are returned to the caller as they are instead of being followed.
        HttpClientParams.setRedirecting(httpParams, Boolean.FALSE);

        // Sent only when a request carries no User-Agent header of its own, such as one added from
        // IGHttpClient.userAgent.
        httpParams.setParameter(CoreProtocolPNames.USER_AGENT, USER_AGENT);

        SchemeRegistry registry = getRegistry(prefs, context);
        IGThreadSafeClientConnManager ccm = new IGThreadSafeClientConnManager(httpParams, registry);

        String proxyHost = (String)prefs.get(PREF_PROXY_HOST);
        Integer proxyPort = (Integer) prefs.get(PREF_PROXY_PORT);
        // Setting the proxy after the connection manager was built still reaches the client, which
        // is handed this same params object below.
        if (proxyHost != null){
            HttpHost proxy = new HttpHost(proxyHost, proxyPort != null ? proxyPort : -1);
            httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }

        HttpClient httpClient = new HttpClient(ccm, httpParams);

        if (booleanPrefValue(prefs, PREF_SINGLE_USER, false)) {
            httpClient.setUserTokenHandler(new SingleUserUserTokenHandler());
        }

        // Credentials are registered only when supplied, under the AuthScope stored at
        // PREF_AUTH_SCOPE.
        Credentials credentials = (Credentials) prefs.get(PREF_CREDENTIALS);
        if (credentials != null){
            AuthScope scope = (AuthScope) prefs.get(PREF_AUTH_SCOPE);

            httpClient.getCredentialsProvider().setCredentials(scope, credentials);
        }

        // Registers NTLM under the scheme name "ntlm" so that the client can answer NTLM
        // challenges with the configured credentials.
        httpClient.getAuthSchemes().register(NTLM, new NTLMSchemeFactory());

        PreemptiveBasicAuthenticationInterceptor preemptiveBasicAuthenticationInterceptor = new PreemptiveBasicAuthenticationInterceptor();
        // Index 0 puts the preemptive interceptor ahead of the request interceptors the client
        // already has; the same object also watches responses.
        httpClient.addRequestInterceptor(preemptiveBasicAuthenticationInterceptor, 0);
        httpClient.addResponseInterceptor(preemptiveBasicAuthenticationInterceptor);

        httpClient.setKeepAliveStrategy(new IGConnectionKeepAliveStrategy());

        return new IGHttpClient(httpClient);
    }

    private static boolean booleanPrefValue(Map<String, Object> map, String prefName, boolean defValue){
        Boolean value = (Boolean)map.get(prefName);
        return value != null ? value : defValue;
    }

    private static SchemeRegistry getRegistry(Map<String, Object> prefs, Context context) throws ConfigurationException {
        Boolean trustServer = (Boolean)prefs.get(PREF_TRUST_SERVER);
        String certificatePath = (String)prefs.get(PREF_CERTIFICATE_PATH);

        // register HTTP scheme
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme(HttpConstants.HTTP_SCHEME, PlainSocketFactory.getSocketFactory(), HttpConstants.HTTP_DEFAULT_PORT));
        // register HTTPS schemes
        SocketFactory sslSocketFactory;
        // The platform's default TLS factory is used unless the server is to be trusted or a
        // client certificate is given. For example, trustServer null with a certificate path set
        // still takes the custom branch.
        boolean defaultSSLSocketFactory = (trustServer == null || !trustServer) && certificatePath == null;
        if (defaultSSLSocketFactory){
            // An SSL session cache needs a Context, so sessions are cached only when one is
            // passed.
            sslSocketFactory = SSLCertificateSocketFactory.getHttpSocketFactory(SOCKET_OPERATION_TIMEOUT,
                    context == null ? null : new SSLSessionCache(context));
        }else{
            String certificatePassword = (String)prefs.get(PREF_CERTIFICATE_PASSWORD);
            sslSocketFactory = createCustomSSLSocketFactory(prefs, trustServer,
                    certificatePath, certificatePassword);
        }
        Scheme httpsScheme = new Scheme(HttpConstants.HTTPS_SCHEME, sslSocketFactory, HttpConstants.HTTPS_DEFAULT_PORT);
        schemeRegistry.register(httpsScheme);

        return schemeRegistry;
    }

    private static SSLSocketFactory createCustomSSLSocketFactory(Map<String, Object> prefs,
                                                                 Boolean trustServer,
                                                                 String certificatePath,
                                                                 String certificatePassword) throws ConfigurationException {
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            throw new ConfigurationException(ErrorType.GENERIC_ERROR, e);
        }

        KeyManager[] keyManagers = null;
        // Without a certificate path keyManagers stays null, and SSLContext.init falls back to the
        // default key managers; a null trustManagers likewise uses the default trust managers.
        if (certificatePath != null){
            keyManagers = getKeyManagers(certificatePath, certificatePassword);
        }

        TrustManager[] trustManagers = null;
        if (trustServer != null && trustServer){
            // With PREF_TRUST_SERVER true, the only trust manager is an UnsecureX509TrustManager.
            trustManagers = new X509TrustManager[]{new UnsecureX509TrustManager()};
        }

        try {
            sc.init(keyManagers, trustManagers, new java.security.SecureRandom());
        } catch (KeyManagementException e) {
            throw new ConfigurationException(ErrorType.GENERIC_ERROR, e);
        }

        // The initialized context becomes the source of every TLS socket, through
        // CustomSSLSocketFactory.
        return CustomSSLSocketFactory.createSocketFactory(sc);
    }

    private static KeyManager[] getKeyManagers(String certificatePath, String certificatePassword) throws ConfigurationException{
        try {
            // A null password is passed on as null to both the key store load and the key manager
            // factory.
            char[] keyStorePasswordArray = null;
            if (certificatePassword != null){
                keyStorePasswordArray = certificatePassword.toCharArray();
            }
            KeyStore keystore = KeyStore.getInstance("PKCS12");
            FileInputStream in = new FileInputStream(certificatePath);
            try {
                // The file is read as PKCS12 and is closed whether or not loading succeeds.
                keystore.load(in, keyStorePasswordArray);
            } finally {
                in.close();
            }

            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            kmf.init(keystore, keyStorePasswordArray);
            return kmf.getKeyManagers();
        } catch (GeneralSecurityException e) {
            // Security and file errors alike become a GENERIC_ERROR ConfigurationException.
            throw new ConfigurationException(ErrorType.GENERIC_ERROR, e);
        } catch (IOException e){
            throw new ConfigurationException(ErrorType.GENERIC_ERROR, e);
        }
    }

    /**
     * DefaultHttpClient whose cookie store is this package's CookieStore, which IGHttpClient's
     * cookie lookups cast to.
     */
    public static final class HttpClient extends DefaultHttpClient
    {
        public HttpClient(IGThreadSafeClientConnManager ccm, HttpParams params)
        {
            super(ccm, params);
        }

        /**
         * @see org.apache.http.impl.client.AbstractHttpClient#createCookieStore()
         */
        @Override
        protected org.apache.http.client.CookieStore createCookieStore()
        {
            return new CookieStore();
        }
    }
}
