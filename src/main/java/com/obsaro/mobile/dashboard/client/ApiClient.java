/*
 * Builds an HTTP request from a base path, a relative path and name/value query pairs, sends it
 * over HttpURLConnection with an optional bearer token and a Gson-encoded JSON body, and decodes a
 * 2xx JSON answer into the requested type. Both an HTTP status outside 200–299 and an I/O error
 * surface as ApiException, so callers handle one checked exception. setBasePath must be called
 * before invokeAPI.
 */
package com.obsaro.mobile.dashboard.client;

import com.google.gson.Gson;
import com.obsaro.mobile.dashboard.client.auth.OAuth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;

/**
 * Sends JSON requests to basePath + path over HttpURLConnection and reads JSON answers with Gson.
 * A non-2xx answer throws ApiException(code, headers, body, url, method, requestBody); a failed
 * connection throws ApiException with the original IOException as cause.
 */
public class ApiClient {
    private String basePath;
    /**
     * Read on each request, so a token set on it later applies to the next call; a null auth or
     * null token means no Authorization header.
     */
    private OAuth auth;
    private Gson gson = new Gson();

    public ApiClient() {
    }

    public ApiClient(OAuth auth) {
        this.auth = auth;
    }

    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    /**
     * URL-encodes a path segment or query value.
     */
    public String escapeString(String str) {
        try {
            // URLEncoder does form encoding and turns spaces into '+'; a literal '+' is already
            // escaped to %2B, so the replace only rewrites spaces, e.g. "a b+c" becomes
            // "a%20b%2Bc".
            return URLEncoder.encode(str, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * @param query      name/value pairs; a null value is left out, a Collection value repeats the name
     * @param returnType null to ignore the answer; an empty answer gives null
     */
    public <T> T invokeAPI(String method, String path, Object[] query, Object body, Type returnType) throws ApiException {
        StringBuilder url = new StringBuilder(basePath).append(path);
        char sep = '?';
        // Pairs are read two at a time, so a trailing name without a value is skipped; e.g.
        // {"status", [A, B], "mode", null} gives ?status=A&status=B, with sep switching to '&'
        // after the first pair is written.
        for (int i = 0; i + 1 < query.length; i += 2) {
            Object value = query[i + 1];
            Collection<?> values = value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value);
            for (Object v : values) {
                if (v != null) {
                    url.append(sep).append(escapeString(String.valueOf(query[i]))).append('=').append(escapeString(String.valueOf(v)));
                    sep = '&';
                }
            }
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setRequestMethod(method);
            conn.setRequestProperty("Accept", "application/json");
            if (auth != null && auth.getAccessToken() != null) {
                conn.setRequestProperty("Authorization", "Bearer " + auth.getAccessToken());
            }
            // POST and PUT always send a body, an empty one when body is null; other methods write
            // a body only when one is given.
            if (body != null || method.equals("POST") || method.equals("PUT")) {
                byte[] bytes = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }

            int code = conn.getResponseCode();
            // For 4xx and 5xx codes getInputStream throws, so the body is read from the error
            // stream, which may be null and then reads as empty.
            String responseBody = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
            if (code < 200 || code >= 300) {
                // The exception receives the body object as passed in, not its JSON text.
                throw new ApiException(code, conn.getHeaderFields(), responseBody, url.toString(), method, body);
            }
            if (returnType == null || responseBody.trim().isEmpty()) {
                return null;
            }
            return gson.fromJson(responseBody, returnType);
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }

    /**
     * Drains and closes the stream, decoding all bytes as UTF-8 whatever charset the answer
     * declares.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
