/*
 * Convenience wrapper: one value in milliseconds serves as both the connection and the socket
 * timeout.
 */
package com.quaderel.news.http;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Apache HTTP clients with one timeout for connecting and reading.
 */
public class HttpClientFactory2 {
    public static DefaultHttpClient createClient(int timeout) {
        return HttpClientFactory.createClient(timeout, timeout);
    }
}
