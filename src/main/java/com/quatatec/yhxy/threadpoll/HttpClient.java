/*
 * Does the raw transfer beneath the SDK's request tasks. post writes a UTF-8 body with the given
 * headers, and get sends a bare GET. Both read the whole reply through read and always disconnect,
 * even when reading throws.
 */
package com.quatatec.yhxy.threadpoll;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HttpURLConnection calls that return the reply text. A reply status of 400 or above
 * throws IOException.
 */
public class HttpClient {

    public static String post(String url, String params, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Headers may be null, as ApiClientTest passes them, and then only the connection's
            // defaults go out.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            // A null body is sent as an empty one, as happens for a task built without params.
            out.write(params == null ? new byte[0] : params.getBytes("UTF-8"));
            out.close();
            return read(conn);
        } finally {
            conn.disconnect();
        }
    }

    public static String get(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            return read(conn);
        } finally {
            conn.disconnect();
        }
    }

    private static String read(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the reply declares; a reply with no body gives an
            // empty string.
            return text.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
