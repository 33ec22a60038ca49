/*
 * Combines the platform's trust with trust built from extra key stores. The constructor creates
 * one TrustManagerFactory for the system store and one for each given store, and keeps the X509
 * managers of all of them in that order. A server chain is accepted as soon as any manager accepts
 * it, client chains go only to the first manager, and the accepted issuers are the union of all of
 * them.
 */
package com.lorvotor.reportplus.Utils.SSL;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the system trusts, and also the certificates held in the given key stores. A server
 * chain passes when any of them accepts it.
 */
public class AdditionalKeyStoresTrustManager implements X509TrustManager {
    /**
     * Order matters: the managers from the system factory come first, then those of each extra
     * store in argument order.
     */
    private ArrayList<X509TrustManager> x509TrustManagers = new ArrayList<X509TrustManager>();

    /**
     * With no arguments, only the system trust is used.
     */
    public AdditionalKeyStoresTrustManager(KeyStore... additionalKeyStores) throws NoSuchAlgorithmException, KeyStoreException {
        ArrayList<TrustManagerFactory> factories = new ArrayList<TrustManagerFactory>();

        // A null key store gives the system's default trust.
        TrustManagerFactory original = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        original.init((KeyStore) null);
        factories.add(original);

        for (KeyStore keyStore : additionalKeyStores) {
            TrustManagerFactory additional = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Each store gets its own factory, so its certificates are judged separately from the
            // system's.
            additional.init(keyStore);
            factories.add(additional);
        }

        for (TrustManagerFactory factory : factories) {
            for (TrustManager trustManager : factory.getTrustManagers()) {
                // Managers that are not X509 are dropped.
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManagers.add((X509TrustManager) trustManager);
                }
            }
        }
    }

    /**
     * Client chains are checked against the system's trust only.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Index 0 is the system factory's manager, because that factory was added first.
        x509TrustManagers.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Managers are tried in order and the first that accepts returns. For example, a
        // self-signed chain rejected by the system manager passes if an extra store holds it. If
        // every manager rejects the chain, the last error is thrown, and with no managers at all a
        // new exception is thrown.
        CertificateException lastError = null;
        for (X509TrustManager trustManager : x509TrustManagers) {
            try {
                trustManager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                lastError = e;
            }
        }
        throw lastError != null ? lastError : new CertificateException("No trust manager accepted the chain");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Issuers are appended manager by manager, so a certificate held by more than one store
        // appears more than once.
        ArrayList<X509Certificate> issuers = new ArrayList<X509Certificate>();
        for (X509TrustManager trustManager : x509TrustManagers) {
            for (X509Certificate certificate : trustManager.getAcceptedIssuers()) {
                issuers.add(certificate);
            }
        }
        return issuers.toArray(new X509Certificate[issuers.size()]);
    }
}
