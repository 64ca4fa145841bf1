/*
 * Supplies TLS sockets for the Apache HTTP client from its own SSLContext, whose only trust
 * manager checks server chains itself. createSocket on a connected socket layers TLS over it, then
 * runs the hostname verifier inherited from SSLSocketFactory before returning the socket. The
 * trust check rejects a null or empty chain and requires the first certificate to be within its
 * validity dates. It then defers to the platform's default X509 trust manager when one is found.
 */
package com.quaderel.news.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL自定义证书类
 */

public class PinnedSocketFactory extends SSLSocketFactory {

    /**
     * Initialised in the constructor. The truststore passed to super is not given to this context,
     * which uses only the trust manager built there.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public PinnedSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        final X509TrustManager systemTrustManager = findSystemTrustManager();

        X509TrustManager tm = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
                // Null and empty chains surface as IllegalArgumentException rather than
                // CertificateException.
                if (chain == null) {
                    throw new IllegalArgumentException("PublicKeyManager: X509Certificate array is null");
                }

                if (!(chain.length > 0)) {
                    throw new IllegalArgumentException("PublicKeyManager: X509Certificate is empty");
                }

                try {
                    // Only the leaf certificate's dates are checked here, and any failure, whether
                    // expired or not yet valid, becomes one CertificateException.
                    chain[0].checkValidity();
                } catch (Exception e) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }

                // 校验证书链是否由系统信任的机构签发
                if (systemTrustManager != null) {
                    // Throws CertificateException when the platform does not accept the chain.
                    // When findSystemTrustManager returned null, this step is skipped.
                    systemTrustManager.checkServerTrusted(chain, authType);
                }
            }

            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    /**
     * 获取系统默认的证书校验器
     */
    private static X509TrustManager findSystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted certificates. The
        // first X509TrustManager it offers is used, or null if there is none.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        return null;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws an IOException on a host mismatch, so a socket for the wrong host is never
        // returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

}
