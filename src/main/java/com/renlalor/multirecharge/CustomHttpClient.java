/*
 * Both public methods open their connection through open and return through read. open applies the
 * optional server override and the 30-second timeouts; read drains the body as UTF-8 and
 * disconnects. executeHttpPost first form-encodes its pairs into the body. Every exception passes
 * to the caller.
 */
package com.renlalor.multirecharge;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import cz.msebera.android.httpclient.NameValuePair;

/**
 * Sends the app's requests to the recharge service and returns the body of the reply as text.
 * When the system property "multirecharge.server" is set (for example http://127.0.0.1:8099), it
 * replaces the scheme and host of every URL; otherwise URLs go out as written.
 */
public class CustomHttpClient {

    /**
     * Used separately as the connect timeout and the timeout of each read, in milliseconds.
     */
    private static final int TIMEOUT_MS = 30000;

    public static String executeHttpGet(String url) throws Exception {
        HttpURLConnection connection = open(url);
        return read(connection);
    }

    public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
        StringBuilder body = new StringBuilder();
        for (NameValuePair pair : postParameters) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Names and values are UTF-8 URL-encoded and a null value is sent as empty: a=1 and
            // b=null give "a=1&b=". An empty list sends an empty body.
            body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return read(connection);
    }

    private static HttpURLConnection open(String url) throws Exception {
        String server = System.getProperty("multirecharge.server");
        if (server != null && server.length() > 0) {
            int path = url.indexOf('/', url.indexOf("://") + 3);
            url = server + (path < 0 ? "" : url.substring(path));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try {
            // For an error status (400 or above) HttpURLConnection throws here, so callers get an
            // exception instead of the error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on failure, so each call releases its connection.
            connection.disconnect();
        }
    }
}
