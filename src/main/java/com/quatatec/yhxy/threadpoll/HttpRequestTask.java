/*
 * Carries one request from its sender through ApiClient to its callback. The constructor sets what
 * is sent, while response and result stay null until the reply has been handled; headers and
 * params may be null.
 */
package com.quatatec.yhxy.threadpoll;

import android.content.Context;

import com.quatatec.yhxy.response.ApiOuterResponse;

import java.util.Map;

/**
 * One request: what ApiClient posts, and, once it has run, the parsed reply and decoded result.
 */
public class HttpRequestTask<T> {
    public Context context;
    /** the request body */
    public String params;
    public Map<String, String> headers;
    public ResponseCallback<T> callback;
    public ApiOuterResponse response;
    public T result;

    public HttpRequestTask(Context context, String params, Map<String, String> headers, ResponseCallback<T> callback) {
        this.context = context;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
    }
}
