/*
 * Installs a process-wide default HTTPS socket factory and builds Apache HTTP clients that share
 * one trust manager. setTrustManager picks one of two trust managers: one that accepts any
 * certificate chain (Open), or one built from BKS key stores bundled as raw resources (Closed).
 * The chosen manager is kept in the static _trustManager, which setupHttpClient later hands to the
 * HTTPS scheme of every client it builds. Until setTrustManager has run, that field is null.
 * Errors are reported through Analytics instead of being thrown to callers.
 */
package com.lorvotor.reportplus.Utils.SSL;

import android.content.Context;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SSLUtils {
    /**
     * Written by whichever builder ran last and read by setupHttpClient; null before any
     * setTrustManager call and after the Closed path fails.
     */
    public static TrustManager _trustManager = null;

    /**
     * Builds a new client on each call, registering plain http on port 80 and https on port 443
     * through AdditionalKeyStoresSSLSocketFactory over the current _trustManager. Returns null if
     * any step throws, after reporting the message.
     */
    public static DefaultHttpClient setupHttpClient(){
        try
        {
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            AdditionalKeyStoresSSLSocketFactory addition = new AdditionalKeyStoresSSLSocketFactory(_trustManager);
            schemeRegistry.register(new Scheme("https",addition, 443));

            HttpParams params = new BasicHttpParams();
            // The same App.timeoutConnection value serves as both the connect timeout and the
            // socket read timeout.
            HttpConnectionParams.setConnectionTimeout(params, App.timeoutConnection);
            HttpConnectionParams.setSoTimeout(params, App.timeoutConnection);
            // A thread-safe connection manager lets the returned client be used from more than one
            // thread at once.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
            return new DefaultHttpClient(ccm, params);
        }
        catch (Exception ex){
            String message = ex.getMessage();
            Analytics.sendAnalyticException("SSLUtils", "setupHttpClient", message);
        }
        return null;
    }

    /**
     * Replaces _trustManager with one whose check methods return without throwing and whose
     * accepted-issuer list is empty, then builds a TLS socket factory around it.
     */
    private static SSLSocketFactory createOpenTrustManager() throws Exception{

        // Accepts every client and server certificate chain
        _trustManager = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            }
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            }
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };

        // Build an SSL context around the all-trusting trust manager
        final SSLContext sc = SSLContext.getInstance("TLS");

        // Null key managers leave client-side keys to the provider's default; only trust checking
        // is replaced, with a fresh SecureRandom.
        sc.init(null, new TrustManager[] { _trustManager }, new java.security.SecureRandom());

        return sc.getSocketFactory();

    }

    /**
     * Finds the raw resources through reflection on the app's generated R$raw class and loads each
     * bks_ one with the password string resource. All loaded stores are merged into one
     * AdditionalKeyStoresTrustManager. If any load fails, the inner catch reports it and rethrows.
     * The outer catch then clears _trustManager and still returns a factory built around null.
     * With no matching resources, the manager is built from an empty array.
     */
    private static SSLSocketFactory createTrustMangerWithCustomKeyStores(Context context) throws Exception{
        ArrayList<KeyStore> keyStores =  new ArrayList<KeyStore>();

        try {
            try {

                ArrayList<TrustManager> tmp = new ArrayList<TrustManager>();
                // Every raw resource whose name starts with "bks_" is loaded as a BKS key store
                Class<?> t = Class.forName(context.getPackageName()+".R$raw");
                Field[] tf = t.getDeclaredFields();
                for (Field f : tf) {
                    String fieldName = f.getName();
                    if (fieldName.startsWith("bks_")) {
                        // Resource ids are static int fields, so the field is read with a null
                        // receiver.
                        int id = f.getInt(null);
                        KeyStore ks = KeyStore.getInstance("BKS");

                        InputStream in = context.getResources().openRawResource(id);

                        try {
                            ks.load(in, context.getString(R.string.myKeystorePassword).toCharArray());
                            AdditionalKeyStoresTrustManager tm = new AdditionalKeyStoresTrustManager(ks);
                            keyStores.add(ks);
                            tmp.add(tm);
                        } finally {
                            // Closing in finally releases the resource stream even when load
                            // throws, for example on a wrong password.
                            in.close();
                        }
                    }
                }

                // With two matching fields, say bks_a and bks_b, this array holds two stores in
                // field order.
                KeyStore[] keyStoreArray = new KeyStore[keyStores.size()];
                keyStores.toArray(keyStoreArray);

                _trustManager = new AdditionalKeyStoresTrustManager(keyStoreArray);

            } catch (Exception e) {
                String message = e.getMessage();
                Analytics.sendAnalyticException("SSLUtils", "createTrustManagerWithCustomKeyStores", message);
                throw new RuntimeException(e);
            }
        }
        catch (Throwable e) {
            _trustManager = null;
            return new AdditionalKeyStoresSSLSocketFactoryJavax(_trustManager);
        }
        return new AdditionalKeyStoresSSLSocketFactoryJavax(_trustManager);
    }

    public enum SSLMode{
        Open,
        Closed
    }

    /**
     * Open selects the accept-all factory; any other value, here Closed, selects the key-store
     * factory. If building the factory throws, the error is reported and the default factory is
     * not replaced.
     */
    public static void setTrustManager(SSLMode mode, Context context){

        try{
            if(mode == SSLMode.Open){
                setupHttpsURLConnectionVerification(createOpenTrustManager());
            }else{
                setupHttpsURLConnectionVerification(createTrustMangerWithCustomKeyStores(context));
            }
        }
        catch (Exception ex){
            String message = ex.getMessage();
            Analytics.sendAnalyticException("SSLUtils", "setTrustManager", message);
        }
    }

    /**
     * Sets the factory used by every HttpsURLConnection created afterwards in the process.
     */
    private static void setupHttpsURLConnectionVerification(SSLSocketFactory trustManagers) throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(trustManagers);
    }
}
