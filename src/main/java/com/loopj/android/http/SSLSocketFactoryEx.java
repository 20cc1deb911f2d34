/*
 * Builds TLS sockets for the Apache HTTP client from this class's own SSLContext rather than the
 * parent factory's. The context has to be initialized first through getSLLContextNoCer or
 * getSSLContext. The first trusts the platform's default CAs and falls back to one bundled
 * certificate asset. The second trusts only that certificate. Both methods log and swallow setup
 * errors and return the context anyway, so a failed setup only shows up later, when a socket is
 * created.
 */
package com.loopj.android.http;

import com.lanrolor.Devbox;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocketFactoryEx extends SSLSocketFactory {

    /**
     * Shared by both createSocket methods and filled in by whichever init method runs last; the
     * constructor declares NoSuchAlgorithmException partly because this initializer can throw it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // The truststore goes only to the parent; the sockets below come from sslContext, and the
        // parent is still used for its hostname verifier.
        super(truststore);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // The host is checked against the layered socket's certificate, so a name mismatch
        // surfaces as an IOException from this call rather than as a returned socket.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // An unconnected socket is returned and no hostname check happens here.
        return sslContext.getSocketFactory().createSocket();
    }

    public SSLContext getSLLContextNoCer(){
        try {
            // Passing null makes the factory use the platform's default trust store.
            final X509TrustManager platformTm = trustManagerFor(null);
            X509TrustManager assetTm = null;
            try {
                assetTm = trustManagerFor(loadAssetKeyStore());
            } catch (Exception e) {
                // A missing or unreadable asset leaves assetTm null, so only the platform check
                // applies.
                e.printStackTrace();
            }
            final X509TrustManager bundledTm = assetTm;
            X509TrustManager tm = new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    platformTm.checkClientTrusted(chain, authType);
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    try {
                        platformTm.checkServerTrusted(chain, authType);
                    } catch (CertificateException e) {
                        // With no bundled manager the platform's rejection is rethrown unchanged;
                        // otherwise a chain the platform refuses is accepted only if it validates
                        // against the bundled certificate.
                        if (bundledTm == null) {
                            throw e;
                        }
                        bundledTm.checkServerTrusted(chain, authType);
                    }
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return platformTm.getAcceptedIssuers();
                }
            };
            // No key managers and the default random source; the combined manager is the only
            // trust manager.
            sslContext.init(null, new TrustManager[]{tm}, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    /**
     * Returns the first X509TrustManager the default-algorithm factory produces for the given
     * store, and fails if there is none.
     */
    private static X509TrustManager trustManagerFor(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        for (TrustManager t : tmf.getTrustManagers()) {
            if (t instanceof X509TrustManager) {
                return (X509TrustManager) t;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    private KeyStore loadAssetKeyStore() throws Exception {
        InputStream ins = Devbox.getAppDelegate().getAssets().open("lbh360.com.cer");
        try {
            Certificate cer = CertificateFactory.getInstance("X.509").generateCertificate(ins);
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // Loading with null creates an empty in-memory store, which must happen before any
            // entry is set.
            keyStore.load(null, null);
            // The store holds this single certificate under alias "trust".
            keyStore.setCertificateEntry("trust", cer);
            return keyStore;
        } finally {
            ins.close();
        }
    }

    /**
     * Unlike getSLLContextNoCer, the trust managers here are built only from the bundled
     * certificate, so servers signed by other CAs are rejected.
     */
    public SSLContext getSSLContext() {
        try {
            InputStream ins = Devbox.getAppDelegate().getAssets().open("lbh360.com.cer");
            Certificate cer;
            try {
                CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
                cer = cerFactory.generateCertificate(ins);
            } finally {
                // The stream is closed as soon as the certificate is parsed, before the store is
                // built.
                ins.close();
            }
            java.security.KeyStore keyStore = java.security.KeyStore.getInstance("PKCS12");

            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", cer);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The key managers come from the same single-certificate store with a null password.
            kmf.init(keyStore, null);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(kmf.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }

}
