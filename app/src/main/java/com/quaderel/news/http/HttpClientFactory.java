/*
 * Builds a fresh DefaultHttpClient on each call with separate connect and read timeouts. It then
 * registers PinnedSocketFactory, built over an empty key store, as the https scheme on port 443.
 */
package com.quaderel.news.http;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.security.KeyStore;

/**
 * Apache HTTP clients for uploads: the given timeouts, and HTTPS through PinnedSocketFactory.
 */
public class HttpClientFactory {
    public static DefaultHttpClient createClient(int connectionTimeout, int socketTimeout) {
        HttpParams params = new BasicHttpParams();
        // Both timeouts are in milliseconds, as HttpConnectionParams expects, and 0 means wait
        // without limit.
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        DefaultHttpClient client = new DefaultHttpClient(params);
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initialises an empty store. A store from getInstance alone is not
            // loaded and throws when it is used.
            trustStore.load(null, null);
            client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", new PinnedSocketFactory(trustStore), 443));
        } catch (Exception e) {
            // Without the pinned factory the client keeps the default HTTPS checks.
            e.printStackTrace();
        }
        return client;
    }
}
