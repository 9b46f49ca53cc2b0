package com.obsaro.mobile.dashboard.client;

import java.util.List;
import java.util.Map;

/**
 * Checked exception that carries the HTTP details of a failed call. A field that no constructor
 * sets keeps its default: code 0, and null headers, body, path, method and request body.
 */
public class ApiException extends Exception {
    private int code = 0;
    private Map<String, List<String>> responseHeaders = null;
    private String responseBody = null;
    private String path = null;
    private String method = null;
    private Object requestBody = null;

    public ApiException() {}

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable throwable, int code, Map<String, List<String>> responseHeaders, String responseBody,
                        String path, String method, Object requestBody) {
        super(message, throwable);
        this.code = code;
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
        this.path = path;
        this.method = method;
        this.requestBody = requestBody;
    }

    public ApiException(Throwable throwable) {
        super(throwable);
    }

    public ApiException(String message, int code, Map<String, List<String>> responseHeaders, String responseBody, String path,
                        String method, Object requestBody) {
        // Delegates with no cause, so getCause() returns null for exceptions built this way.
        this(message, (Throwable) null, code, responseHeaders, responseBody, path, method, requestBody);
    }

    public ApiException(String message, Throwable throwable, int code, Map<String, List<String>> responseHeaders) {
        this(message, throwable, code, responseHeaders, null, null, null, null);
    }

    public ApiException(int code, Map<String, List<String>> responseHeaders, String responseBody, String path, String method, Object requestBody) {
        // No message is passed, so getMessage() returns null; callers must read the code and body
        // instead.
        this((String) null, (Throwable) null, code, responseHeaders, responseBody, path, method, requestBody);
    }

    public ApiException(int code, String message, Map<String, List<String>> responseHeaders, String responseBody,
                        String path, String method, Object requestBody) {
        // Goes through the two-argument constructor for the code and message, then sets the rest.
        // The result matches the full constructor with a null cause.
        this(code, message);
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
        this.path = path;
        this.method = method;
        this.requestBody = requestBody;
    }

    /**
     * Get the HTTP status code.
     *
     * @return HTTP status code
     */
    public int getCode() {
        // 0 when the exception was built without a code.
        return code;
    }

    /**
     * Get the HTTP response headers.
     *
     * @return A map of list of string
     */
    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    /**
     * Get the HTTP response body.
     *
     * @return Response body in the form of string
     */
    public String getResponseBody() {
        return responseBody;
    }

    /**
     * Get the HTTP request body.
     *
     * @return Request body
     */
    public Object getRequestBody() {
        return requestBody;
    }

    /**
     * Get the HTTP path.
     *
     * @return Path in the form of string
     */
    public String getPath() {
        return path;
    }

    /**
     * Get the HTTP method.
     *
     * @return Method in the form of string
     */
    public String getMethod() {
        return method;
    }
}
